/*
 * Holds a status string and the list found under the "Data" JSON key, exposed here as State
 * entries, each a txt and val string pair.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatesModel extends ModelIsAppLogout {

    @Expose
    @SerializedName("Data")
    private List<State> state = null;
    @Expose
    @SerializedName("Status")
    private String status;

    public List<State> getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public void setState(List<State> state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public class State {

        @Expose
        @SerializedName("txt")
        private String txt;
        @Expose
        @SerializedName("val")
        private String val;

        public String getTxt() {
            return txt;
        }

        public String getVal() {
            return val;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
