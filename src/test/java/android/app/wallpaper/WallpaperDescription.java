package android.app.wallpaper;

/**
 * Host fix for the tests: Robolectric's WallpaperManager shadow names this class, which SDK 35
 * lacks.
 */
public final class WallpaperDescription {
}
