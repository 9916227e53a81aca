/*
 * Models a report reply: a status string plus a list of Data rows, each describing one bill with
 * bill amount, consumer number, date, operator, order ID, R_Debit amount, status and transaction
 * ID. Gson fills every field from the key in its SerializedName annotation, matched
 * case-sensitively. Unlike RechargeHistoryModel, it neither extends ModelIsAppLogout nor
 * implements Serializable.
 */
package com.v2s.avr4us.models.bbps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BBPSReports {

    @Expose
    @SerializedName("Data")
    private List<Data> data = null;
    @Expose
    @SerializedName("Status")
    private String status;

    public List<Data> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public class Data {

        @Expose
        @SerializedName("Bill_Amount")
        private Double billAmount;
        @Expose
        @SerializedName("Consumer_Number")
        private String consumerNumber;
        @Expose
        @SerializedName("Date")
        private String date;
        @Expose
        @SerializedName("Operator")
        private String operator;
        @Expose
        @SerializedName("OrderID")
        private Integer orderID;
        @Expose
        @SerializedName("R_Debit")
        private Double rDebit;
        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("TransactionID")
        private String transactionID;

        public Double getBillAmount() {
            return billAmount;
        }

        public String getConsumerNumber() {
            return consumerNumber;
        }

        public String getDate() {
            return date;
        }

        public String getOperator() {
            return operator;
        }

        public Integer getOrderID() {
            return orderID;
        }

        public Double getRDebit() {
            return rDebit;
        }

        public String getStatus() {
            return status;
        }

        public String getTransactionID() {
            return transactionID;
        }

        public void setBillAmount(Double billAmount) {
            this.billAmount = billAmount;
        }

        public void setConsumerNumber(String consumerNumber) {
            this.consumerNumber = consumerNumber;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setOrderID(Integer orderID) {
            this.orderID = orderID;
        }

        public void setRDebit(Double rDebit) {
            this.rDebit = rDebit;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTransactionID(String transactionID) {
            this.transactionID = transactionID;
        }
    }
}
