package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DomainInformation {

    @Expose
    @SerializedName("BodyColor")
    private String bodyColor;
    @Expose
    @SerializedName("CompanyName")
    private String companyName;
    @Expose
    @SerializedName("Copyright")
    private String copyright;
    @Expose
    @SerializedName("Email")
    private String email;
    /**
     * The JSON keys here are lower-case logo1 and logo2, unlike the capitalised keys around them;
     * Gson matches serialized names exactly, including case.
     */
    @Expose
    @SerializedName("logo1")
    private String logo1;
    @Expose
    @SerializedName("logo2")
    private String logo2;
    @Expose
    @SerializedName("MSG")
    private String mSG;
    @Expose
    @SerializedName("Mobile")
    private String mobile;
    /**
     * An Integer rather than a String as in the other reply types, so a missing or null Status
     * gives null, and unboxing that to int throws NullPointerException.
     */
    @Expose
    @SerializedName("Status")
    private Integer status;
    /**
     * The key is spelled TEXTColor; a reply that uses TextColor leaves this field null.
     */
    @Expose
    @SerializedName("TEXTColor")
    private String textColor;
    @Expose
    @SerializedName("Validated_Domain")
    private String validatedDomain;

    public String getBodyColor() {
        return bodyColor;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getEmail() {
        return email;
    }

    public String getLogo1() {
        return logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getMSG() {
        return mSG;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getValidatedDomain() {
        return validatedDomain;
    }

    public void setBodyColor(String bodyColor) {
        this.bodyColor = bodyColor;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLogo1(String logo1) {
        this.logo1 = logo1;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public void setMSG(String mSG) {
        this.mSG = mSG;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setValidatedDomain(String validatedDomain) {
        this.validatedDomain = validatedDomain;
    }
}
