package com.v2s.avr4us.models;

import com.google.a.a.a_2;
import com.google.a.a.c;

/**
 * Remark is a separate value from MSG. Neither is filled from the other.
 */
public class TransferBalanceModel  extends ModelIsAppLogout {

    @a_2
    @c(a = "MSG")
    private String MSG;
    @a_2
    @c(a = "Remark")
    private String Remark;
    @a_2
    @c(a = "Status")
    private String Status;

    public String getMSG() {
        return MSG;
    }

    public String getRemark() {
        return Remark;
    }

    public String getStatus() {
        return Status;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
