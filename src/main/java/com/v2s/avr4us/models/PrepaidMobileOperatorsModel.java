/*
 * Holds a status string and a list of operators, each an operator code and operator name, read
 * from the "Data", "Status", "OpCode" and "OperatorName" JSON keys.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrepaidMobileOperatorsModel extends ModelIsAppLogout {

    @Expose
    @SerializedName("Data")
    private List<Datum> Data = new ArrayList<>();
    @Expose
    @SerializedName("Status")
    private String Status;

    public List<Datum> getData() {
        return Data;
    }

    public String getStatus() {
        return Status;
    }

    public void setData(List<Datum> data) {
        Data = data;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Capitalized field names mirror the JSON keys, but Gson matches only the annotation strings.
     */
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

        public String getOperatorName() {
            return OperatorName;
        }

        public void setOpCode(String opCode) {
            OpCode = opCode;
        }

        public void setOperatorName(String operatorName) {
            OperatorName = operatorName;
        }
    }
}
