/*
 * Holds a customer lookup reply whose Data key is a single object, not an array, plus the
 * inherited IsAppOUT flag. The nested Data class maps six snake_case keys (balance, connection
 * status, monthly recharge, name, next recharge, plan name) to strings. data stays null when the
 * key is missing or null, so callers must check it before reading any customer field.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DthCustomerInfo extends ModelIsAppLogout{

    @Expose
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * Amounts such as customer_balance are stored as text; a JSON number 250.0 is kept as
         * "250.0", so parsing and formatting are left to the caller.
         */
        @Expose
        @SerializedName("customer_balance")
        private String customerBalance;
        @Expose
        @SerializedName("customer_dth_connection_status")
        private String customerDthConnectionStatus;
        /**
         * The same rule applies here: whatever form the server sends is stored unchanged as a
         * string.
         */
        @Expose
        @SerializedName("customer_monthly_recharge")
        private String customerMonthlyRecharge;
        @Expose
        @SerializedName("customer_name")
        private String customerName;
        /**
         * customer_next_recharge is also kept as the server's raw text, with no date parsing here.
         */
        @Expose
        @SerializedName("customer_next_recharge")
        private String customerNextRecharge;
        @Expose
        @SerializedName("customer_plan_name")
        private String customerPlanName;

        public String getCustomerBalance() {
            return customerBalance;
        }

        public void setCustomerBalance(String customerBalance) {
            this.customerBalance = customerBalance;
        }

        public String getCustomerDthConnectionStatus() {
            return customerDthConnectionStatus;
        }

        public void setCustomerDthConnectionStatus(String customerDthConnectionStatus) {
            this.customerDthConnectionStatus = customerDthConnectionStatus;
        }

        public String getCustomerMonthlyRecharge() {
            return customerMonthlyRecharge;
        }

        public void setCustomerMonthlyRecharge(String customerMonthlyRecharge) {
            this.customerMonthlyRecharge = customerMonthlyRecharge;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerNextRecharge() {
            return customerNextRecharge;
        }

        public void setCustomerNextRecharge(String customerNextRecharge) {
            this.customerNextRecharge = customerNextRecharge;
        }

        public String getCustomerPlanName() {
            return customerPlanName;
        }

        public void setCustomerPlanName(String customerPlanName) {
            this.customerPlanName = customerPlanName;
        }

    }
}
