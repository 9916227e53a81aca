/*
 * Holds a reply listing members: a Status string and a Data array whose entries give each member's
 * Balance, Mem_ID, Mobile, Name and Post, plus the inherited IsAppOUT flag. The list starts as
 * null, so callers must check getData before iterating when the reply has no Data key.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MembersListToTransferBalance extends ModelIsAppLogout {

    @Expose
    @SerializedName("Status")
    private String status;
    /**
     * Null by default, unlike the empty list in LedgerModel, so a missing key and an empty array
     * can be told apart.
     */
    @Expose
    @SerializedName("Data")
    private List<Data> data = null;

    public String getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Stores the reference as given, null included; no copy is made.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public class Data {

        /**
         * A boxed Double that is null when Balance is missing; 2500 in the JSON reads as 2500.0.
         */
        @Expose
        @SerializedName("Balance")
        private Double balance;
        @Expose
        @SerializedName("Mem_ID")
        private String memID;
        @Expose
        @SerializedName("Mobile")
        private String mobile;
        @Expose
        @SerializedName("Name")
        private String name;
        /**
         * Post is kept as text and carried through unchanged.
         */
        @Expose
        @SerializedName("Post")
        private String post;

        /**
         *
         * @return
         *     The balance
         */
        public Double getBalance() {
            // Unboxing the returned value without a null check throws NullPointerException when
            // Balance was absent.
            return balance;
        }

        /**
         *
         * @param balance
         *     The Balance
         */
        public void setBalance(Double balance) {
            this.balance = balance;
        }

        /**
         *
         * @return
         *     The memID
         */
        public String getMemID() {
            // Null when the entry had no Mem_ID key.
            return memID;
        }

        /**
         *
         * @param memID
         *     The Mem_ID
         */
        public void setMemID(String memID) {
            this.memID = memID;
        }

        /**
         *
         * @return
         *     The mobile
         */
        public String getMobile() {
            return mobile;
        }

        /**
         *
         * @param mobile
         *     The Mobile
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         *
         * @return
         *     The name
         */
        public String getName() {
            return name;
        }

        /**
         *
         * @param name
         *     The Name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         *
         * @return
         *     The post
         */
        public String getPost() {
            return post;
        }

        /**
         *
         * @param post
         *     The Post
         */
        public void setPost(String post) {
            this.post = post;
        }

    }
}
