/*
 * Reads a minimal reply of a message and a status string from the "MSG" and "Status" keys, leaving
 * either null when its key is missing.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusMessageModel extends ModelIsAppLogout {

    @Expose
    @SerializedName("MSG")
    private String MSG;
    @Expose
    @SerializedName("Status")
    private String Status;

    public String getMSG() {
        return MSG;
    }

    public String getStatus() {
        return Status;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
