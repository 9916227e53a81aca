package com.v2s.avr4us.models;

import com.google.a.a.a_2;
import com.google.a.a.c;

/**
 * Does not extend ModelIsAppLogout, so it has none of the inherited members the other response
 * models carry.
 */
public class SubmitMobileResponseModel  {

    @a_2
    @c(a = "MSG")
    private String MSG;
    @a_2
    @c(a = "ResultMSG")
    private String resultMSG;
    @a_2
    @c(a = "Status")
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
