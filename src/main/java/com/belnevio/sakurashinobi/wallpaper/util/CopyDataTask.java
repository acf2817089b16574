/*
 * Unpacks a bundled zip of wallpapers into the app's files directory off the main thread, then
 * notifies a listener on the main thread. doInBackground copies the asset to internal storage
 * through copyAssets and, if that returns a path, unzips it into the files directory.
 * onPostExecute then calls the listener. The listener is called whether the copy or the unzip
 * succeeded or failed, since both failures are only logged.
 */
package com.belnevio.sakurashinobi.wallpaper.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDataTask extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getSimpleName();
    /**
     * This must not be null, because onPostExecute calls it unconditionally.
     */
    private LoadDBSuccessListener mListener;
    private Context mContext;

    public CopyDataTask(Context context, LoadDBSuccessListener listener) {
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        LogDebug.d(TAG, "start copy files");
        String zipPath = copyAssets();
        // A null path means the asset could not be opened or copied; unzipping is skipped, but the
        // listener still fires.
        if(zipPath != null) {
            LogDebug.d(TAG, "start unzip");
            try {
                // getCanonicalPath can also throw, and both failures end in the same catch.
                ZipUtil.unzip(zipPath, mContext.getFilesDir().getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogDebug.d(TAG, "unzip complete");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // AsyncTask runs this on the main thread after doInBackground returns.
        mListener.OnLoadSucessful();

    }

    /**
     * Copy asset to folder
     */
    private String copyAssets() {
        AssetManager assetManager = mContext.getAssets();
        try {
            InputStream in = assetManager.open("wallpapers.zip");
            File outFile = new File(mContext.getFilesDir(), "wallpapers.zip");
            try {
                // The copy happens only once. An existing file is reused as is, while the unzip
                // runs on every execution. The copy goes to a part file that takes the final name
                // only once complete, so a failed copy is never taken for a finished one.
                if (!outFile.exists()) {
                    LogDebug.d(TAG, "outFile: " + outFile.getAbsolutePath());
                    File partFile = new File(mContext.getFilesDir(), "wallpapers.zip.part");
                    OutputStream out = new FileOutputStream(partFile);
                    try {
                        copyFile(in, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    partFile.renameTo(outFile);
                }
            } finally {
                in.close();
            }
            // Reached only when open, copy and close all succeed. Any IOException along the way
            // goes to the catch and yields null, which doInBackground treats as nothing to unzip.
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            LogDebug.e(TAG, "Failed to copy asset file: " + e);
            return null;
        }
    }

    /**
     * Copy file
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Reads in 1 KB chunks until read returns -1 at the end of the stream; only the bytes
        // actually read are written, so a short last chunk adds no stale bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The caller implements this to learn that the task has finished; it carries no success flag.
     */
    public interface LoadDBSuccessListener {
        void OnLoadSucessful();
    }
}
