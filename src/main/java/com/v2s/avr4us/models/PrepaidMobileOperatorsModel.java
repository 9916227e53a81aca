package com.v2s.avr4us.models;

import com.google.a.a.a_2;
import com.google.a.a.c;

import java.util.ArrayList;
import java.util.List;

public class PrepaidMobileOperatorsModel extends ModelIsAppLogout {

    @a_2
    @c(a = "Data")
    private List<Datum> Data = new ArrayList<>();
    @a_2
    @c(a = "Status")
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
     * Non-static and not Serializable, unlike the Datum in RechargeHistoryModel.
     */
    public class Datum {

        @a_2
        @c(a = "OpCode")
        private String OpCode;
        @a_2
        @c(a = "OperatorName")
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
