/*
 * Carries a reply as three strings, a message, a status and a transaction message, each read from
 * its same-named JSON key.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeResponseModel  extends ModelIsAppLogout {

    @Expose
    @SerializedName("MSG")
    private String MSG;
    @Expose
    @SerializedName("Status")
    private String Status;
    @Expose
    @SerializedName("TransactionMSG")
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
