/*
 * Carries a reply's Status and MSG text as read from JSON; either stays null when its key is
 * absent, and the class offers getters only.
 */
package com.v2s.avr4us.electricity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElectricityStatus {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("MSG")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
