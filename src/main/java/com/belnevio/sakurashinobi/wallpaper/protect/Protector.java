package com.belnevio.sakurashinobi.wallpaper.protect;

import android.content.Context;

import com.belnevio.sakurashinobi.wallpaper.BuildConfig;

/**
 * Guards the app against running as a repackaged copy. decrypt decodes nothing: the values that
 * pass through it are kept in plain form here, and it hands back what it is given.
 */
public class Protector {
    private static Protector instance;
    private Context mContext;

    public static Protector getInstance() {
        if (instance == null) {
            instance = new Protector();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * True when the app runs under another package name than its own, as a repackaged copy does.
     */
    public boolean checkSecure() {
        return !BuildConfig.APPLICATION_ID.equals(mContext.getPackageName());
    }

    public String decrypt(String value) {
        return value;
    }
}
