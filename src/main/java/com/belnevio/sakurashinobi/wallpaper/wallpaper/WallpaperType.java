package com.belnevio.sakurashinobi.wallpaper.wallpaper;

/**
 * The screen that a wallpaper is set on.
 */
public enum WallpaperType {
    HOME,
    LOCK,
    BOTH
}
