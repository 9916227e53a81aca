package com.v2s.avr4us.electricity;

/**
 * Status result of an electricity request. It does not extend ModelIsAppLogout, so it has no
 * IsAppOUT flag.
 */
public class ElectricityStatus {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Status")
    private String status;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("MSG")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
