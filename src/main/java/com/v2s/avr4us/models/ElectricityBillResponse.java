/*
 * Gson maps the reply's Status key to a boolean and its Result key to the amount, which stays a
 * String rather than a number.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {"Status": true, "Result": "<bill amount>"}
 */
public class ElectricityBillResponse {

    @Expose
    @SerializedName("Status")
    private boolean status;
    @Expose
    @SerializedName("Result")
    private String result;

    public boolean getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
