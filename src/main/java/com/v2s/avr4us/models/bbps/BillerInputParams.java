/*
 * Gson model of one input a biller requires: its name, its data type and its length limits, each
 * read as a String. Callers must parse minLength and maxLength before comparing lengths, and a
 * missing key leaves either one null.
 */
package com.v2s.avr4us.models.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One input a biller asks for. The lengths are numbers written as text.
 */
public class BillerInputParams {

    @Expose
    @SerializedName("paramName")
    private String paramName;
    @Expose
    @SerializedName("dataType")
    private String dataType;
    @Expose
    @SerializedName("minLength")
    private String minLength;
    @Expose
    @SerializedName("maxLength")
    private String maxLength;

    public String getParamName() {
        return paramName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getMinLength() {
        return minLength;
    }

    public String getMaxLength() {
        return maxLength;
    }
}
