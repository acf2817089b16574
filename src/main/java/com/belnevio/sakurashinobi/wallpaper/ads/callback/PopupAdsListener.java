/*
 * Callback interface for a popup ad, reporting a close or a failure to show.
 */
package com.belnevio.sakurashinobi.wallpaper.ads.callback;

public interface PopupAdsListener {
    void OnClose();
    void OnShowFail();
}
