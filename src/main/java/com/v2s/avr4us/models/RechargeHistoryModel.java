package com.v2s.avr4us.models;

import com.google.a.a.a_2;
import com.google.a.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryModel  extends ModelIsAppLogout implements Serializable {

    @a_2
    @c(a = "Data")
    private List<Datum> Data = new ArrayList<>();
    @a_2
    @c(a = "MSG")
    private String MSG;
    @a_2
    @c(a = "Status")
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

    /**
     * A non-static inner class. Serializing an element also serializes the enclosing
     * RechargeHistoryModel, which is why the outer class is Serializable too.
     */
    public class Datum implements Serializable {

        @a_2
        @c(a = "Amount")
        private Double Amount;
        @a_2
        @c(a = "Date")
        private String Date;
        @a_2
        @c(a = "MobileNo")
        private String MobileNo;
        /**
         * Boxed, so it may be null. Compare with equals, not ==, outside the small cached range.
         */
        @a_2
        @c(a = "OrderID")
        private Integer OrderID;
        @a_2
        @c(a = "Provider")
        private String Provider;
        /**
         * The Java name differs from the annotation string. Renaming the field does not change
         * that string, and changing the string does not rename the accessors.
         */
        @a_2
        @c(a = "Rollback_Date")
        private String refundDate;
        /**
         * This per-row status is separate from the Status field of the enclosing model.
         */
        @a_2
        @c(a = "Status")
        private String Status;
        @a_2
        @c(a = "TransID")
        private String TransID;
        @a_2
        @c(a = "Type")
        private String Type;
        @a_2
        @c(a = "Via")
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
