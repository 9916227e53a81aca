/*
 * Gson model of the electricity report reply: a status string and a list of report rows. Each row
 * maps the reply's keys to typed fields through @SerializedName.
 */
package com.v2s.avr4us.electricity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ElectricityReportResponse {

    /**
     * Status arrives as a string. The reports screen parses it as an integer and shows the rows
     * only when it is 1.
     */
    @Expose
    @SerializedName("Status")
    private String status;

    /**
     * Starts as an empty list, so getData returns an empty list rather than null when the reply
     * has no Data key.
     */
    @Expose
    @SerializedName("Data")
    private List<ElectricityReportItem> data = new ArrayList<ElectricityReportItem>();

    public List<ElectricityReportItem> getData() {
        return data;
    }

    public String getStatus() { return status; }



    public class ElectricityReportItem {

        /**
         * OrderID and Bill_Amount are boxed Integers, so an absent key leaves null rather than 0,
         * and the adapter then shows "null".
         */
        @Expose
        @SerializedName("OrderID")
        private Integer orderId;

        @Expose
        @SerializedName("Operator")
        private String operator;

        @Expose
        @SerializedName("CA_Number")
        private String caNumber;

        @Expose
        @SerializedName("Bill_Amount")
        private Integer billAmount;

        @Expose
        @SerializedName("Description")
        private String description;

        @Expose
        @SerializedName("TransactionID")
        private String transactionId;

        @Expose
        @SerializedName("Date")
        private String date;

        @Expose
        @SerializedName("RefundOn")
        private String refundOn;

        @Expose
        @SerializedName("Status")
        private String status;

        public Integer getOrderId() {
            return orderId;
        }

        public String getOperator() {
            return operator;
        }

        public String getCaNumber() {
            return caNumber;
        }

        public Integer getBillAmount() {
            return billAmount;
        }

        public String getDescription() {
            return description;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getDate() {
            return date;
        }

        public String getRefundOn() {
            return refundOn;
        }

        public String getStatus() {
            return status;
        }
    }
}
