/*
 * Callback interface through which a banner ad reports a failed load.
 */
package com.belnevio.sakurashinobi.wallpaper.ads.callback;

public interface BannerAdsListener {
    void OnLoadFail();
}
