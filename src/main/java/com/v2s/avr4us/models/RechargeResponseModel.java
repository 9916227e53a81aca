package com.v2s.avr4us.models;

import com.google.a.a.a_2;
import com.google.a.a.c;

public class RechargeResponseModel  extends ModelIsAppLogout {

    @a_2
    @c(a = "MSG")
    private String MSG;
    @a_2
    @c(a = "Status")
    private String Status;
    /**
     * Kept alongside MSG as a separate value. Read the one the caller needs, because neither field
     * is derived from the other.
     */
    @a_2
    @c(a = "TransactionMSG")
    private String TransactionMSG;

    public String getMSG() {
        return MSG;
    }

    public String getStatus() {
        return Status;
    }

    public String getTransactionMSG() {
        return TransactionMSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTransactionMSG(String transactionMSG) {
        TransactionMSG = transactionMSG;
    }
}
