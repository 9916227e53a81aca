/*
 * Describes one biller by its category, ID and name as strings plus a list of BillerInputParams,
 * read from camelCase JSON keys that match the field names.
 */
package com.v2s.avr4us.models.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike the other models here, it has no Data list or status field, and it extends no other
 * class.
 */
public class BillerDetails {

    @Expose
    @SerializedName("billerCategory")
    private String billerCategory;
    @Expose
    @SerializedName("billerId")
    private String billerId;
    @Expose
    @SerializedName("billerInputParams")
    private List<BillerInputParams> billerInputParams = null;
    @Expose
    @SerializedName("billerName")
    private String billerName;

    public String getBillerCategory() {
        return billerCategory;
    }

    public String getBillerId() {
        return billerId;
    }

    public List<BillerInputParams> getBillerInputParams() {
        return billerInputParams;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerCategory(String billerCategory) {
        this.billerCategory = billerCategory;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    public void setBillerInputParams(List<BillerInputParams> billerInputParams) {
        this.billerInputParams = billerInputParams;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }
}
