/*
 * Shared keys and fixed values: preference keys, intent extra names, the database file name and
 * directory, a date pattern, the two source type codes, and the names of a temporary photo file
 * and a save directory.
 */
package com.belnevio.sakurashinobi.wallpaper.util;

public class Constants {
    public static final String FIRST_LAUNCH = "first_launch";
    public static final String VERSION_CODE = "version";
    public static final String DB_NAME = "data.db";
    /**
     * This is an absolute directory path ending in a slash, so a file name such as DB_NAME can be
     * appended to it directly.
     */
    public static final String DB_PATH = "/data/data/com.belnevio.sakurashinobi.wallpaper/databases/";
    public static final String EXTRA_PHOTO_CLICK_SIGNATURE = "extra_photo_click_signature";
    public static final String PREF_PIN_INDEX = "pin_index";
    public static final String PREF_AD_TIME = "ad_time";
    public static final String PREF_NEVER_SHOW_RATE_APP = "never_show_rate_app";
    public static final String PREF_ANTI_BOT = "anti_bot";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String INTENT_EXTRA_URL = "url";
    public static final String INTENT_EXTRA_TYPE = "type";
    public static final String PREF_DATA_VERSION = "data_version";
    /**
     * The two type codes must stay distinct, since they tell offline and online sources apart.
     */
    public static final int TYPE_OFFLINE = 0;
    public static final int TYPE_ONLINE = 1;
    public static final String PHOTO_TEMP = "photo_temp.jpg";
    public static final String PHOTO_SAVE_DIR = "Wallpaper";
}
