/*
 * Wraps the default SharedPreferences behind one cached instance built on the application context.
 * Reads fill missing keys with defaults. Writes and clearing go through apply, which returns
 * before the data reaches disk.
 */
package com.v2s.avr4us.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences. A missing string reads as "" and a
 * missing flag as false.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context appContext) {
        this.appContext = appContext;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance holds the application context, never an activity. It is rebuilt whenever
        // the application context differs from the cached one.
        if (instance == null || instance.appContext != appContext) {
            instance = new PreferenceHelper(appContext);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getString already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void clearAll() {
        // Removes every key, so afterwards every getString reads "" and every getBoolean reads
        // false until set again.
        preferences.edit().clear().apply();
    }
}
