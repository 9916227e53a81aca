/*
 * Holds a fund request history reply: a Status string and a Data array of FundRequestDetails
 * records, with the inherited IsAppOUT flag. Unlike the operator models, the list starts as null,
 * so a reply without Data leaves getFundRequestDetailsList returning null, and callers must check
 * before iterating. Each record keeps the server's text for dates, bank details, payer and payee,
 * along with a Double Amount, an Integer Receipt_ID and an untyped AC_No.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundRequestHistoryModel extends ModelIsAppLogout {

    @Expose
    @SerializedName("Status")
    private String status;
    /**
     * Explicitly null, so a reply with no Data key (null) and one with an empty array (empty list)
     * can be told apart.
     */
    @Expose
    @SerializedName("Data")
    private List<FundRequestDetails> fundRequestDetailsList = null;

    /**
     *
     * @return
     *     The status
     */
    public String getStatus() {
        // Reply-level status text; null if the Status key is missing.
        return status;
    }

    public List<FundRequestDetails> getFundRequestDetailsList() {
        return fundRequestDetailsList;
    }

    /**
     * Replaces the list reference as given, including null; no copy is made.
     */
    public void setFundRequestDetailsList(List<FundRequestDetails> fundRequestDetailsList) {
        this.fundRequestDetailsList = fundRequestDetailsList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public class FundRequestDetails {

        /**
         * Declared as Object, so Gson picks the Java type from the JSON: a string stays a String,
         * a number becomes a Double such as 12345.0, an object becomes a map, and null stays null.
         */
        @Expose
        @SerializedName("AC_No")
        private Object aCNo;
        /**
         * ActionDate, PaymentDate and RequestDate are all kept as the server's text; nothing here
         * parses or checks their format.
         */
        @Expose
        @SerializedName("ActionDate")
        private String actionDate;
        /**
         * A boxed Double that is null when Amount is absent, and unboxing that null throws
         * NullPointerException; 1500 in the JSON reads as 1500.0.
         */
        @Expose
        @SerializedName("Amount")
        private Double amount;
        @Expose
        @SerializedName("Bank")
        private String bank;
        @Expose
        @SerializedName("Branch")
        private String branch;
        @Expose
        @SerializedName("Deposit_Type")
        private String depositType;
        @Expose
        @SerializedName("Payee")
        private String payee;
        @Expose
        @SerializedName("Payer")
        private String payer;
        @Expose
        @SerializedName("Payer_Remark")
        private String payerRemark;
        @Expose
        @SerializedName("PaymentDate")
        private String paymentDate;
        /**
         * An Integer, so a missing key gives null; a fractional number such as 12.5 makes Gson
         * reject the whole reply.
         */
        @Expose
        @SerializedName("Receipt_ID")
        private Integer receiptID;
        @Expose
        @SerializedName("RefNo")
        private String refNo;
        @Expose
        @SerializedName("RequestDate")
        private String requestDate;
        /**
         * This per-record Status is separate from the outer reply's Status field of the same JSON
         * name; each class maps its own.
         */
        @Expose
        @SerializedName("Status")
        private String status;

        /**
         *
         * @return
         *     The aCNo
         */
        public Object getACNo() {
            // Callers must test the runtime type before casting, because it varies with the JSON
            // that was received.
            return aCNo;
        }

        /**
         *
         * @param aCNo
         *     The AC_No
         */
        public void setACNo(Object aCNo) {
            // Accepts any object; nothing checks that it matches a type Gson would produce.
            this.aCNo = aCNo;
        }

        /**
         *
         * @return
         *     The actionDate
         */
        public String getActionDate() {
            return actionDate;
        }

        /**
         *
         * @param actionDate
         *     The ActionDate
         */
        public void setActionDate(String actionDate) {
            this.actionDate = actionDate;
        }

        /**
         *
         * @return
         *     The amount
         */
        public Double getAmount() {
            // Binary floating point, so a value like 0.1 is not held exactly; rounding for display
            // is up to the caller.
            return amount;
        }

        /**
         *
         * @param amount
         *     The Amount
         */
        public void setAmount(Double amount) {
            // Stores the boxed value as given, so passing null clears the amount.
            this.amount = amount;
        }

        /**
         *
         * @return
         *     The bank
         */
        public String getBank() {
            return bank;
        }

        /**
         *
         * @param bank
         *     The Bank
         */
        public void setBank(String bank) {
            this.bank = bank;
        }

        /**
         *
         * @return
         *     The branch
         */
        public String getBranch() {
            return branch;
        }

        /**
         *
         * @param branch
         *     The Branch
         */
        public void setBranch(String branch) {
            this.branch = branch;
        }

        /**
         *
         * @return
         *     The depositType
         */
        public String getDepositType() {
            return depositType;
        }

        /**
         *
         * @param depositType
         *     The Deposit_Type
         */
        public void setDepositType(String depositType) {
            this.depositType = depositType;
        }

        /**
         *
         * @return
         *     The payee
         */
        public String getPayee() {
            return payee;
        }

        /**
         *
         * @param payee
         *     The Payee
         */
        public void setPayee(String payee) {
            this.payee = payee;
        }

        /**
         *
         * @return
         *     The payer
         */
        public String getPayer() {
            return payer;
        }

        /**
         *
         * @param payer
         *     The Payer
         */
        public void setPayer(String payer) {
            this.payer = payer;
        }

        /**
         *
         * @return
         *     The payerRemark
         */
        public String getPayerRemark() {
            return payerRemark;
        }

        /**
         *
         * @param payerRemark
         *     The Payer_Remark
         */
        public void setPayerRemark(String payerRemark) {
            this.payerRemark = payerRemark;
        }

        /**
         *
         * @return
         *     The paymentDate
         */
        public String getPaymentDate() {
            return paymentDate;
        }

        /**
         *
         * @param paymentDate
         *     The PaymentDate
         */
        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }

        /**
         *
         * @return
         *     The receiptID
         */
        public Integer getReceiptID() {
            // Null when Receipt_ID was absent, so unboxing needs a null check first.
            return receiptID;
        }

        /**
         *
         * @param receiptID
         *     The Receipt_ID
         */
        public void setReceiptID(Integer receiptID) {
            // Null is accepted here and later returned by getReceiptID.
            this.receiptID = receiptID;
        }

        /**
         *
         * @return
         *     The refNo
         */
        public String getRefNo() {
            return refNo;
        }

        /**
         *
         * @param refNo
         *     The RefNo
         */
        public void setRefNo(String refNo) {
            this.refNo = refNo;
        }

        /**
         *
         * @return
         *     The requestDate
         */
        public String getRequestDate() {
            return requestDate;
        }

        /**
         *
         * @param requestDate
         *     The RequestDate
         */
        public void setRequestDate(String requestDate) {
            this.requestDate = requestDate;
        }

        /**
         *
         * @return
         *     The status
         */
        public String getStatus() {
            // Returns the record's own status, not the reply's.
            return status;
        }

        /**
         *
         * @param status
         *     The Status
         */
        public void setStatus(String status) {
            this.status = status;
        }

    }
}
