/*
 * Gson model whose Data key holds the biller list. getData answers null when the key is missing.
 */
package com.v2s.avr4us.models.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillerListResponse {

    @Expose
    @SerializedName("Data")
    private List<BillerDetails> data = null;

    public List<BillerDetails> getData() {
        return data;
    }
}
