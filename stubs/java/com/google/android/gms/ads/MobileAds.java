// Stand-in for the ad SDK that AdsManager calls (ad services are not rebuilt): no ad server is
// reached, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
