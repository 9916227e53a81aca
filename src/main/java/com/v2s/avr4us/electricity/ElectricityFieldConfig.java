/*
 * Reads a JSON object whose Data array gives, for each supplier, a Supplier name, four Input
 * strings and a Condition string. Gson fills the private fields by their serialized names, and
 * callers read them through getters only. The outer list is created empty, so when the Data key is
 * absent the list is empty rather than null. An InputN or Condition key that is missing leaves
 * that getter returning null.
 */
package com.v2s.avr4us.electricity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ElectricityFieldConfig {

    @Expose
    @SerializedName("Data")
    private List<FieldConfigEntry> data = new ArrayList<>();

    /**
     * Returns the held list itself, not a copy, so callers that add or remove entries change this
     * object.
     */
    public List<FieldConfigEntry> getData() {
        return data;
    }

    public class FieldConfigEntry {

        @Expose
        @SerializedName("Supplier")
        private String supplier;

        @Expose
        @SerializedName("Input1")
        private String input1;

        @Expose
        @SerializedName("Input2")
        private String input2;

        @Expose
        @SerializedName("Input3")
        private String input3;

        @Expose
        @SerializedName("Input4")
        private String input4;

        @Expose
        @SerializedName("Condition")
        private String condition;

        public String getSupplierName() {
            return supplier;
        }

        public String getInput1Label() {
            return input1;
        }

        public String getInput2Label() {
            return input2;
        }

        public String getInput3Label() {
            return input3;
        }

        public String getInput4Label() {
            return input4;
        }

        public String getCondition() {
            return condition;
        }
    }
}
