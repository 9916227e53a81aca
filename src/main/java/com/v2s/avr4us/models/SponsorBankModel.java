/*
 * Holds a status string and a list of Data entries, each pairing a TXT string with an Integer VAL,
 * read from the "Data", "Status", "TXT" and "VAL" JSON keys.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SponsorBankModel extends ModelIsAppLogout {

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
        @SerializedName("TXT")
        private String tXT;
        @Expose
        @SerializedName("VAL")
        private Integer vAL;

        public String getTXT() {
            return tXT;
        }

        public Integer getVAL() {
            return vAL;
        }

        public void setTXT(String tXT) {
            this.tXT = tXT;
        }

        public void setVAL(Integer vAL) {
            this.vAL = vAL;
        }
    }
}
