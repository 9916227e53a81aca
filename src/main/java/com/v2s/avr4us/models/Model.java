/*
 * Gson model for a status reply. Status is read as text, so callers compare strings rather than
 * numbers, and the MSG key lands in message.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A plain status reply: {"Status": "1", "MSG": "..."}.
 */
public class Model extends ModelIsAppLogout {

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("MSG")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
