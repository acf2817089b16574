/*
 * Copies one image file off the main thread, either to a fixed temp file in app storage or to a
 * new timestamped JPEG under the public Pictures directory, as chosen by CopyType. doInBackground
 * picks the target and keeps the resulting path in mOutputPath, and onPostExecute then hands that
 * path to the listener on the main thread. Both targets use the same chunked copy helper.
 */
package com.belnevio.sakurashinobi.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.DateFormat;

import com.belnevio.sakurashinobi.wallpaper.util.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Copy file
 */
public class CopyFileAsynctask extends AsyncTask<Void, Void, Void> {
    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;
    private File mSource;
    private String mOutputPath;
    private CopyType mType;
    private OnCopyFileListener mListener;


    public CopyFileAsynctask(Context context, File file, CopyType type, OnCopyFileListener listener) {
        mContext = context;
        mListener = listener;
        mSource = file;
        mType = type;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Copy file
        switch (mType) {
            case COPY_TEMP_FILE:
                try {
                    mOutputPath = copyTempPhoto(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case COPY_TO_SDCARD:
                try {
                    mOutputPath = savePhotoToExternal(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // If the copy threw an IOException, mOutputPath is still null and the listener receives
        // that null path.
        mListener.OnCopyFileSuccess(mOutputPath);
    }

    /**
     * Reads and writes in 1 KB chunks until read returns -1 at end of stream, then returns dst's
     * absolute path; the nested finally blocks close the output before the input even when an
     * IOException is thrown, and that exception still reaches the caller.
     */
    private String copy(File src, File dst) throws IOException {
        InputStream inputStream = new FileInputStream(src);
        try {
            OutputStream outputStream = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                }
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }

        return dst.getAbsolutePath();
    }

    public String copyTempPhoto(File source) throws IOException {
        // The name is the same on every call, so each call overwrites the previous temp copy.
        File dest = new File(mContext.getFilesDir(), Constants.PHOTO_TEMP);
        return copy(source, dest);
    }

    public String savePhotoToExternal(File source) throws IOException {
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.PHOTO_SAVE_DIR);
        // Creates the folder on first use so FileOutputStream has a parent directory to write
        // into.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // Seconds resolution; two saves within the same second go to the same file name.
        String format = DateFormat.format("yyyy_MM_dd_HH_mm_ss", new Date()).toString();
        String fileName = format + ".jpg";
        String outputPath = myDir.getPath() + File.separator + fileName;
        File dest = new File(outputPath);
        copy(source, dest);
        return outputPath;
    }

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String outputPath);
    }
}
