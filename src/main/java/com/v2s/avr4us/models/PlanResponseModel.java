/*
 * Maps a JSON reply whose "Data" array holds plans into a list of Data objects, each carrying
 * amount, plan information, plan name, talk time and validity as strings bound to their JSON keys
 * by Gson's SerializedName.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanResponseModel extends ModelIsAppLogout implements Serializable {

    @Expose
    @SerializedName("Data")
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each Data holds a hidden reference to its enclosing
     * PlanResponseModel, and Java serialization of a Data also writes that outer object.
     */
    public class Data implements Serializable {

        @Expose
        @SerializedName("Amount")
        private String amount;
        @Expose
        @SerializedName("Plan Information")
        private String planInformation;
        @Expose
        @SerializedName("Plan Name")
        private String planName;
        @Expose
        @SerializedName("Talk Time")
        private String talkTime= "";
        @Expose
        @SerializedName("Validity")
        private String validity;

        public String getAmount() {
            return amount;
        }

        public String getPlanInformation() {
            return planInformation;
        }

        public String getPlanName() {
            return planName;
        }

        public String getTalkTime() {
            return talkTime;
        }

        public String getValidity() {
            return validity;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPlanInformation(String planInformation) {
            this.planInformation = planInformation;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setTalkTime(String talkTime) {
            this.talkTime = talkTime;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }
    }
}
