/*
 * Reads a version check reply made of two flags, a title and message, and a version code and name,
 * each from its same-named JSON key.
 */
package com.v2s.avr4us.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponseModel  extends ModelIsAppLogout {

    @Expose
    @SerializedName("isForceUpdate")
    private boolean isForceUpdate;
    @Expose
    @SerializedName("isUpdated")
    private boolean isUpdated;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("versionCode")
    private Integer versionCode;
    @Expose
    @SerializedName("versionName")
    private String versionName;

    public Boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    public Boolean getIsUpdated() {
        return isUpdated;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
