package com.v2s.avr4us.models;

import com.google.a.a.a_2;
import com.google.a.a.c;

public class VersionResponseModel  extends ModelIsAppLogout {

    /**
     * Both flags are primitive booleans. They default to false and are never null, even when no
     * value is set.
     */
    @a_2
    @c(a = "isForceUpdate")
    private boolean isForceUpdate;
    @a_2
    @c(a = "isUpdated")
    private boolean isUpdated;
    @a_2
    @c(a = "message")
    private String message;
    @a_2
    @c(a = "title")
    private String title;
    /**
     * Boxed, unlike the flags, so it may be null. Unboxing it throws a NullPointerException.
     */
    @a_2
    @c(a = "versionCode")
    private Integer versionCode;
    @a_2
    @c(a = "versionName")
    private String versionName;

    /**
     * Autoboxes the primitive, so the result is never null.
     */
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
