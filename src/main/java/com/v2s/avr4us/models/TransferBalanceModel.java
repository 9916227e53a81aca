/*
 * Reads a reply of three strings, message, remark and status, from the "MSG", "Remark" and
 * "Status" JSON keys; a missing key leaves its field null.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferBalanceModel  extends ModelIsAppLogout {

    @Expose
    @SerializedName("MSG")
    private String MSG;
    @Expose
    @SerializedName("Remark")
    private String Remark;
    @Expose
    @SerializedName("Status")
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
