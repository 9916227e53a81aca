/*
 * Gson wrapper for the reply's Data array; data stays null when that key is absent, which
 * onSuccess treats as a failure.
 */
package com.v2s.avr4us.commission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommissionResponse {
    @Expose
    @SerializedName("Data")
    private List<Commission> data = null;

    public List<Commission> getData() {
        return data;
    }
}
