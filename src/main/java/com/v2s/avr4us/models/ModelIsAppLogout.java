/*
 * Base for reply models: Gson reads the JSON IsAppOUT key into this private flag for every
 * subclass, and a missing key leaves it false.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelIsAppLogout {

    @Expose
    @SerializedName("IsAppOUT")
    private boolean isAppOut;

    public boolean isAppOut() {
        return isAppOut;
    }

    public void setAppOut(boolean isAppOut) {
        this.isAppOut = isAppOut;
    }
}
