/*
 * Gson model of a sponsor bank reply: a Status string plus a Data list. Each Data entry holds one
 * bank's BankName, IFSCCode, AccountNo, AccountName and BranchAddress, all as strings. Data starts
 * as null, so getData answers null when the reply has no Data key.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SponsorBankDetailModel extends ModelIsAppLogout {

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

    public class Data {

        @Expose
        @SerializedName("BankName")
        private String bankName;
        /**
         * The field name iFSCCode differs from the key, so only SerializedName ties it to
         * IFSCCode.
         */
        @Expose
        @SerializedName("IFSCCode")
        private String iFSCCode;
        /**
         * Read as a String, so an account number with leading zeros keeps them.
         */
        @Expose
        @SerializedName("AccountNo")
        private String accountNo;
        @Expose
        @SerializedName("AccountName")
        private String accountName;
        @Expose
        @SerializedName("BranchAddress")
        private String branchAddress;

        public String getBankName() {
            return bankName;
        }

        public String getIFSCCode() {
            return iFSCCode;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getBranchAddress() {
            return branchAddress;
        }
    }
}
