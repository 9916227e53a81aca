/*
 * Holds the login reply: the token sent under key ac, member ID, name, balance and news text,
 * support number, message, status and an IsVerified flag. It implements Serializable, and every
 * field is a String or boolean, so Java serialization writes the whole object. It does not extend
 * ModelIsAppLogout, so no IsAppOUT value is read from this reply.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponseModel implements Serializable {
    /**
     * The JSON key is ac; a reply that uses any other key leaves this null.
     */
    @Expose
    @SerializedName("ac")
    private String accessToken;
    @Expose
    @SerializedName("Balance")
    private String Balance;
    @Expose
    @SerializedName("CompanyNews")
    private String CompanyNews;
    /**
     * Primitive, so a missing or null IsVerified reads as false; a JSON string is parsed by Gson
     * with Boolean.parseBoolean, which gives true only for "true" in any letter case.
     */
    @Expose
    @SerializedName("IsVerified")
    private boolean IsVerified;
    @Expose
    @SerializedName("MSG")
    private String MSG;
    @Expose
    @SerializedName("MemberID")
    private String MemberID;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Status")
    private String Status;
    @Expose
    @SerializedName("SupportNo")
    private String SupportNo;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSupportNo() {
        return SupportNo;
    }

    public void setSupportNo(String supportNo) {
        SupportNo = supportNo;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getCompanyNews() {
        return CompanyNews;
    }

    public void setCompanyNews(String companyNews) {
        CompanyNews = companyNews;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public boolean isVerified() {
        return IsVerified;
    }

    public void setVerified(boolean verified) {
        IsVerified = verified;
    }
}
