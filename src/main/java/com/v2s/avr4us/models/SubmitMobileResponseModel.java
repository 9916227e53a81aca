/*
 * Reads a message, a result message and a status string from the "MSG", "ResultMSG" and "Status"
 * JSON keys.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike neighbours such as StatusMessageModel, it does not extend ModelIsAppLogout, so it carries
 * none of that supertype's members.
 */
public class SubmitMobileResponseModel  {

    @Expose
    @SerializedName("MSG")
    private String MSG;
    @Expose
    @SerializedName("ResultMSG")
    private String resultMSG;
    @Expose
    @SerializedName("Status")
    private String Status;

    public String getMSG() {
        return MSG;
    }

    public String getResultMSG() {
        return resultMSG;
    }

    public String getStatus() {
        return Status;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setResultMSG(String resultMSG) {
        this.resultMSG = resultMSG;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
