/*
 * Runs as an AsyncTask: the constructor fixes the target file, doInBackground writes the JPEG off
 * the main thread, and onPostExecute passes the outcome to the listener.
 */
package com.belnevio.sakurashinobi.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as fileName.jpg in the folder dirName of the device's pictures storage, then
 * reports the path, or the error, on the main thread.
 */
public class ImageSaver extends AsyncTask<Void, Void, String> {
    private final String TAG = getClass().getSimpleName();
    private Bitmap mBitmap;
    private File mFile;
    private ImageSaverListener mListener;

    public ImageSaver(Context context, Bitmap bitmap, String dirName, String fileName, ImageSaverListener listener) {
        mBitmap = bitmap;
        mFile = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName), fileName + ".jpg");
        mListener = listener;
    }

    /**
     * Returns null on success, or the error message.
     */
    @Override
    protected String doInBackground(Void... voids) {
        // mkdirs creates any missing folders and does nothing when they exist; if they can't be
        // made, opening the stream fails and that IOException is reported.
        mFile.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(mFile);
            try {
                // Quality 100 is the top of the 0 to 100 JPEG scale. The finally closes the stream
                // even when compress throws.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return null;
        } catch (IOException e) {
            LogDebug.e(TAG, "save failed: " + e.getMessage());
            return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String errorMsg) {
        super.onPostExecute(errorMsg);
        // A null result means the write finished; both callbacks get the same absolute path.
        if (errorMsg == null) {
            mListener.onSaveSuccess(mFile.getAbsolutePath());
        } else {
            mListener.onSaveFail(mFile.getAbsolutePath(), errorMsg);
        }
    }

    public interface ImageSaverListener {
        void onSaveSuccess(String path);

        void onSaveFail(String path, String errorMsg);
    }
}
