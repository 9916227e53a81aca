/*
 * Gson model for a reply whose Data array holds objects with one Name1 each. getData answers null
 * when the reply has no Data key, since the field starts as null.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"Data": [{"Name1": "..."}, ...]}
 */
public class GroupsModel extends ModelIsAppLogout {

    @Expose
    @SerializedName("Data")
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

    public class Data {

        @Expose
        @SerializedName("Name1")
        private String name1;

        public String getName1() {
            return name1;
        }
    }
}
