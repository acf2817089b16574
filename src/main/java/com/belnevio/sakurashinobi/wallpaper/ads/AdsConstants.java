/*
 * Holds string constants: a preference key for the ad platform and the AdMob value.
 */
package com.belnevio.sakurashinobi.wallpaper.ads;

public class AdsConstants {

    public static final String PREF_AD_PLATFORM = "ad_platform";
    public static final String ADMOB = "admob";
}
