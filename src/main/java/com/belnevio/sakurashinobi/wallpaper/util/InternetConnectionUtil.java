/*
 * Reports whether the device has an active network, by asking ConnectivityManager for its active
 * network info and returning true when that is not null.
 */
package com.belnevio.sakurashinobi.wallpaper.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetConnectionUtil {

    public static boolean checkConnection(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        final android.net.NetworkInfo activeNetwork = conMgr
                .getActiveNetworkInfo();

        if (activeNetwork != null) {
            return true;
        } else {
            return false;
        }
    }
}
