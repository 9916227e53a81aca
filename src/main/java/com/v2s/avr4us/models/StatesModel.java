package com.v2s.avr4us.models;

import com.google.a.a.a_2;
import com.google.a.a.c;

import java.util.List;

public class StatesModel extends ModelIsAppLogout {

    @a_2
    @c(a = "Data")
    private List<State> state = null;
    @a_2
    @c(a = "Status")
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

        @a_2
        @c(a = "txt")
        private String txt;
        /**
         * A String, unlike the Integer VAL in SponsorBankModel.
         */
        @a_2
        @c(a = "val")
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
