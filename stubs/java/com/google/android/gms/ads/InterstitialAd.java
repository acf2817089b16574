// Stand-in for the ad SDK's popup ad (ad services are not rebuilt): with no ad server nothing
// loads, so it is never ready to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** Nothing ever loads, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
