/*
 * Gson maps the JSON keys Margin, Op_Type, Status and Provider_Name onto these fields, all as
 * strings. CommissionListActivity groups entries by opType.
 */
package com.v2s.avr4us.commission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Commission {
    @Expose
    @SerializedName("Margin")
    private String margin;

    @Expose
    @SerializedName("Op_Type")
    private String opType;

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Provider_Name")
    private String providerName;

    public String getProviderName() {
        return providerName;
    }

    public String getMargin() {
        return margin;
    }

    public String getStatus() {
        return status;
    }

    public String getOpType() {
        return opType;
    }
}
