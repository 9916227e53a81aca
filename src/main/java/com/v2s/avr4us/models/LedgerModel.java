/*
 * Holds a ledger reply: MSG and Status strings and a Data array of entries, each with a Double
 * Balance, Credit and Debit, Date and Description text, and a MemberID. The list starts empty, so
 * a missing Data key still allows iteration. Both the reply and its entries implement
 * Serializable, but ModelIsAppLogout does not, so Java serialization skips the inherited IsAppOUT
 * flag and a restored LedgerModel reports false for it.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LedgerModel extends ModelIsAppLogout implements Serializable {
    @Expose
    @SerializedName("MSG")
    private String MSG;
    @Expose
    @SerializedName("Status")
    private String Status;
    @Expose
    @SerializedName("Data")
    private List<Datum> Data = new ArrayList<>();

    public List<Datum> getData() {
        return Data;
    }

    public void setData(List<Datum> data) {
        Data = data;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public class Datum implements Serializable {
        /**
         * Each amount is a boxed Double that is null when its key is absent; for a row where only
         * Debit is sent, getCredit returns null rather than 0.0.
         */
        @Expose
        @SerializedName("Balance")
        private Double Balance;
        @Expose
        @SerializedName("Credit")
        private Double Credit;
        /**
         * Date is the server's text and is not parsed here.
         */
        @Expose
        @SerializedName("Date")
        private String Date;
        @Expose
        @SerializedName("Debit")
        private Double Debit;
        @Expose
        @SerializedName("Description")
        private String Description;
        @Expose
        @SerializedName("MemberID")
        private String MemberID;

        public Double getBalance() {
            return Balance;
        }

        public void setBalance(Double balance) {
            Balance = balance;
        }

        public Double getCredit() {
            return Credit;
        }

        public void setCredit(Double credit) {
            Credit = credit;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public Double getDebit() {
            return Debit;
        }

        public void setDebit(Double debit) {
            Debit = debit;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getMemberID() {
            return MemberID;
        }

        public void setMemberID(String memberID) {
            MemberID = memberID;
        }

    }
}
