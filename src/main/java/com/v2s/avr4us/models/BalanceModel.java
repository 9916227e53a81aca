/*
 * Holds a balance reply with Balance, CompanyNews, MSG and Status as text, plus the IsAppOUT flag
 * inherited from ModelIsAppLogout, which Gson reads from the same JSON object.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceModel extends ModelIsAppLogout{

    /**
     * Kept as text: a JSON number such as 150.5 reads back as "150.5", and no arithmetic is done
     * here.
     */
    @Expose
    @SerializedName("Balance")
    private String Balance;
    @Expose
    @SerializedName("CompanyNews")
    private String CompanyNews;
    @Expose
    @SerializedName("MSG")
    private String MSG;
    @Expose
    @SerializedName("Status")
    private String Status;

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        this.Balance = balance;
    }

    public String getCompanyNews() {
        return CompanyNews;
    }

    public void setCompanyNews(String companyNews) {
        this.CompanyNews = companyNews;
    }

    public String getMessage() {
        return MSG;
    }

    public void setMessage(String MSG) {
        this.MSG = MSG;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }
}
