/*
 * Wraps one SharedPreferences file named after the package and kept private to the app. Every
 * getter and setter reads mPreferences, which stays null until init runs.
 */
package com.belnevio.sakurashinobi.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the app's preferences. App.onCreate calls init before any other use.
 */
public class SharedPreferenceFactory {
    private static SharedPreferenceFactory instance;
    private SharedPreferences mPreferences;

    public static SharedPreferenceFactory getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceFactory();
        }
        return instance;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
