/*
 * Models a recharge history reply: a message, a status and a list of Datum rows, each describing
 * one recharge with amount, date, mobile number, order ID, provider, refund date, status,
 * transaction ID, type and Via value. Gson fills every field from the key in its SerializedName
 * annotation. Both the outer class and Datum implement Serializable, and because Datum is a
 * non-static inner class, serializing a single row also writes its enclosing RechargeHistoryModel.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryModel  extends ModelIsAppLogout implements Serializable {

    @Expose
    @SerializedName("Data")
    private List<Datum> Data = new ArrayList<>();
    @Expose
    @SerializedName("MSG")
    private String MSG;
    @Expose
    @SerializedName("Status")
    private String Status;

    public List<Datum> getData() {
        return Data;
    }

    public String getMSG() {
        return MSG;
    }

    public String getStatus() {
        return Status;
    }

    public void setData(List<Datum> data) {
        Data = data;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public class Datum implements Serializable {

        @Expose
        @SerializedName("Amount")
        private Double Amount;
        @Expose
        @SerializedName("Date")
        private String Date;
        @Expose
        @SerializedName("MobileNo")
        private String MobileNo;
        @Expose
        @SerializedName("OrderID")
        private Integer OrderID;
        @Expose
        @SerializedName("Provider")
        private String Provider;
        @Expose
        @SerializedName("Rollback_Date")
        private String refundDate;
        @Expose
        @SerializedName("Status")
        private String Status;
        @Expose
        @SerializedName("TransID")
        private String TransID;
        @Expose
        @SerializedName("Type")
        private String Type;
        @Expose
        @SerializedName("Via")
        private String Via;

        public Double getAmount() {
            return Amount;
        }

        public String getDate() {
            return Date;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public Integer getOrderID() {
            return OrderID;
        }

        public String getProvider() {
            return Provider;
        }

        public String getRefundDate() {
            return refundDate;
        }

        public String getStatus() {
            return Status;
        }

        public String getTransID() {
            return TransID;
        }

        public String getType() {
            return Type;
        }

        public String getVia() {
            return Via;
        }

        public void setAmount(Double amount) {
            Amount = amount;
        }

        public void setDate(String date) {
            Date = date;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public void setOrderID(Integer orderID) {
            OrderID = orderID;
        }

        public void setProvider(String provider) {
            Provider = provider;
        }

        public void setRefundDate(String refundDate) {
            this.refundDate = refundDate;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setTransID(String transID) {
            TransID = transID;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setVia(String via) {
            Via = via;
        }
    }
}
