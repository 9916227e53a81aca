/*
 * Holds a reply carrying MSG, a URL string and a primitive int Status, plus the inherited IsAppOUT
 * flag. Status reads as 0 when its key is missing or null, so that case looks the same as an
 * explicit 0.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImpsUrlModel extends ModelIsAppLogout {

    @Expose
    @SerializedName("MSG")
    private String mSG;
    @Expose
    @SerializedName("Status")
    private int status;
    @Expose
    @SerializedName("URL")
    private String uRL;

    public String getMSG() {
        return mSG;
    }

    public void setMSG(String mSG) {
        this.mSG = mSG;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }

}
