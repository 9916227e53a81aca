package com.v2s.avr4us.models.bbps;

import com.google.a.a.a_2;
import com.google.a.a.c;

import java.util.List;

/**
 * Does not extend ModelIsAppLogout and is not Serializable.
 */
public class BillerDetails {

    @a_2
    @c(a = "billerCategory")
    private String billerCategory;
    @a_2
    @c(a = "billerId")
    private String billerId;
    @a_2
    @c(a = "billerInputParams")
    private List<BillerInputParams> billerInputParams = null;
    @a_2
    @c(a = "billerName")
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
