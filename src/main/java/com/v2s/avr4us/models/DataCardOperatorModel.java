/*
 * Holds a Status string and a Data array of OpCode and OperatorName pairs, the same JSON shape
 * DTHOperatorModel reads, plus the inherited IsAppOUT flag. The Data list is created empty, so
 * callers can iterate it when the key is missing.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataCardOperatorModel extends ModelIsAppLogout {

    @Expose
    @SerializedName("Status")
    private String Status;

    @Expose
    @SerializedName("Data")
    private List<Datum> Data = new ArrayList<>();

    /**
     * Returns the live list, not a copy; after setData(null) this returns null.
     */
    public List<Datum> getData() {
        return Data;
    }

    public void setData(List<Datum> data) {
        Data = data;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }


    public class Datum {

        @Expose
        @SerializedName("OpCode")
        private String OpCode;
        @Expose
        @SerializedName("OperatorName")
        private String OperatorName;

        public String getOpCode() {
            return OpCode;
        }

        public void setOpCode(String opCode) {
            OpCode = opCode;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public void setOperatorName(String operatorName) {
            OperatorName = operatorName;
        }

    }
}
