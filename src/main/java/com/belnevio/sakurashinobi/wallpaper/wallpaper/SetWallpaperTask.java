/*
 * Runs off the main thread: doInBackground opens the Uri through the content resolver and streams
 * it to WallpaperManager, then onPostExecute tells the listener only about success. A failure is
 * logged and no callback is made.
 */
package com.belnevio.sakurashinobi.wallpaper.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the image at the Uri as the wallpaper of the chosen screen. Before Android N there is one
 * wallpaper only, and the type is not used.
 */
public class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {
    private final String TAG = getClass().getSimpleName();
    private WallpaperType mType;
    private Context mContext;
    private Uri mUri;
    private OnSetWallpaperListener mListener;

    public SetWallpaperTask(WallpaperType type, Context context, Uri uri, OnSetWallpaperListener listener) {
        mType = type;
        mContext = context;
        mUri = uri;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
        try {
            InputStream in = mContext.getContentResolver().openInputStream(mUri);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // BOTH, and any type other than HOME or LOCK, keeps both flags, so the image
                    // goes to the home and the lock screen.
                    int which = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
                    if (mType == WallpaperType.HOME) {
                        which = WallpaperManager.FLAG_SYSTEM;
                    } else if (mType == WallpaperType.LOCK) {
                        which = WallpaperManager.FLAG_LOCK;
                    }
                    // A null crop hint uses the whole image, and true lets the wallpaper be backed
                    // up.
                    wallpaperManager.setStream(in, null, true, which);
                } else {
                    wallpaperManager.setStream(in);
                }
            } finally {
                // The stream is closed here also when setStream throws.
                in.close();
            }
            return true;
        } catch (IOException e) {
            LogDebug.e(TAG, "set wallpaper failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            mListener.OnSetWallpaperSuccess();
        }
    }

    public interface OnSetWallpaperListener {
        void OnSetWallpaperSuccess();
    }
}
