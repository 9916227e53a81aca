/*
 * Maps a bill-payment reply where Result and Status are Gson-annotated fields with getters and
 * setters, while the transaction and biller details have getters only and no setters.
 */
package com.v2s.avr4us.models.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayBillResponse {

    @Expose
    @SerializedName("Result")
    private String result;
    /**
     * Boxed Integer, so a missing Status is null rather than 0.
     */
    @Expose
    @SerializedName("Status")
    private Integer status;

    private String Bill_Period;
    private String Biller_ID;
    private String Biller_Name;
    private String Consumer_Number;
    private String Customer_Convenience_Fees;
    private String Customer_Number;
    private String Due_Date;
    private String Payment_Mode;
    private String Transaction_Date_and_Time;
    private String Transaction_ID;
    private String Transaction_Status;

    public String getBill_Period() {
        return Bill_Period;
    }

    public String getBiller_ID() {
        return Biller_ID;
    }

    public String getBiller_Name() {
        return Biller_Name;
    }

    public String getConsumer_Number() {
        return Consumer_Number;
    }

    public String getCustomer_Convenience_Fees() {
        return Customer_Convenience_Fees;
    }

    public String getCustomer_Number() {
        return Customer_Number;
    }

    public String getDue_Date() {
        return Due_Date;
    }

    public String getPayment_Mode() {
        return Payment_Mode;
    }

    public String getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTransaction_Date_and_Time() {
        return Transaction_Date_and_Time;
    }

    public String getTransaction_ID() {
        return Transaction_ID;
    }

    public String getTransaction_Status() {
        return Transaction_Status;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
