package com.v2s.avr4us.models;

import com.google.a.a.a_2;
import com.google.a.a.c;

/**
 * Carries only a message and a status besides what it inherits.
 */
public class StatusMessageModel extends ModelIsAppLogout {

    @a_2
    @c(a = "MSG")
    private String MSG;
    @a_2
    @c(a = "Status")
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
