/*
 * Does a database step off the main thread: if the database reports no new photos, it shuffles the
 * stored photos; otherwise it leaves them as they are. Either way, the listener is told on the
 * main thread when the work ends.
 */
package com.belnevio.sakurashinobi.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;

public class ShuffleDBTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;
    private Listener mListener;

    public ShuffleDBTask(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        boolean isNew = DBFactory.getInstance().checkHaveNewPhoto();
        LogDebug.d(TAG, "check_have_new_photo: " + isNew);
        if (!isNew) {
            DBFactory.getInstance().shuffleDB();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs whether or not a shuffle happened, so the listener must be non-null.
        mListener.OnShuffleDataDone();
    }

    public interface Listener {
        void OnShuffleDataDone();
    }
}
