// Stand-in for the OneSignal push service (a push service is not rebuilt): it keeps what the app
// hands it and sends nothing.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    private static Context sContext;
    private static String sAppId;
    private static final Map<String, String> sTags = new HashMap<>();

    public static void initWithContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static void sendTag(String key, String value) {
        sTags.put(key, value);
    }

    public static String getAppId() {
        return sAppId;
    }

    public static Map<String, String> getTags() {
        return sTags;
    }
}
