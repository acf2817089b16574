/*
 * Pulls pages of pins from a remote JSON endpoint off the main thread and stores each pin as a
 * Photo in the database. loadNewPhotos walks page numbers, starting from one saved in shared
 * preferences, inserts photos as it parses them and saves progress after each page, and stops when
 * a fetch yields no JSON. Afterwards onPostExecute notifies DataFetchObservable observers first
 * and then the listener, both on the main thread.
 */
package com.belnevio.sakurashinobi.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.observable.DataFetchObservable;
import com.belnevio.sakurashinobi.wallpaper.protect.Protector;
import com.belnevio.sakurashinobi.wallpaper.util.Constants;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;
import com.belnevio.sakurashinobi.wallpaper.util.SharedPreferenceFactory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask for update photo data to DB
 */
public class UpdatePhotoTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;

    public UpdatePhotoTask(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ArrayList<Photo> newPhotos = loadNewPhotos();
        for (Photo photo : newPhotos) {
            DBFactory.getInstance().insertPhoto(photo);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Update complete
        DataFetchObservable.getInstance().notifyDatasetChanged();
        mListener.OnFetchDataSuccess();
    }

    private ArrayList<Photo> loadNewPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        try {
            JSONObject result = null;
            int index = SharedPreferenceFactory.getInstance().getInt(Constants.PREF_PIN_INDEX, 1);
            do {
                LogDebug.i(TAG, "index " + index);
                // The base URL comes from an encrypted string resource, and the page number plus
                // /pins/ is added to it.
                String host = Protector.getInstance().decrypt(mContext.getString(R.string.update_url));
                String postHost = host + index + "/pins/";
                LogDebug.d(TAG, "url: " + postHost);
                // Without http nothing is fetched and result keeps its old value, which is null on
                // the first pass, so the loop ends.
                if (postHost != null && postHost.contains("http")) {
                    result = loadData(postHost);
                    if (result != null) {
                        JSONArray pins = result.getJSONObject("data")
                                .getJSONArray("pins");
                        LogDebug.i(TAG, "pins size: " + pins.length());
                        for (int i = 0; i < pins.length(); i++) {
                            String defaultUrl = pins.getJSONObject(i).getJSONObject("images")
                                    .getJSONObject("564x").getString("url");
                            // The 564x URL is the base; replacing that segment gives the full
                            // image and the thumbnail, so .../564x/a.jpg becomes .../1200x/a.jpg
                            // and .../640x/a.jpg.
                            String photoUrl = defaultUrl.replace("564x", "1200x");
                            String thumbUrl = defaultUrl.replace("564x", "640x");
                            // The description is used as the creation date if FORMAT_DATE can
                            // parse it, which needs only a leading match; otherwise the current
                            // time in the same format is used.
                            String created = pins.getJSONObject(i).getString("description");
                            SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE);
                            try {
                                dateFormat.parse(created);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                created = dateFormat.format(new Date());
                            }
                            Photo photo = new Photo()
                                    .setPath(photoUrl)
                                    .setThumbnail(thumbUrl)
                                    .setCreated(created);
                            // Each photo is inserted as soon as it is parsed, so pages already
                            // handled stay stored even if a later page throws.
                            DBFactory.getInstance().insertPhoto(photo);
                            LogDebug.i(TAG, thumbUrl);
                        }
                    }
                    index++;
                    // Saves the page just handled, not the next one. Example: starting at 3, page
                    // 3 succeeds and 3 is saved; page 4 returns null, index becomes 5 and 4 is
                    // saved, so the next run starts at 4.
                    SharedPreferenceFactory.getInstance().putInt(Constants.PREF_PIN_INDEX, index - 1);
                }
            } while (result != null);
        } catch (JSONException e) {
            // A malformed page ends the whole loop before its index is saved.
            e.printStackTrace();
        }

        return photos;
    }

    /**
     * Gives MM:SS, or HH:MM:SS from one hour up, with hours wrapping at 24; for example 3,725,000
     * ms is 3725 s and gives 01:02:05.
     */
    private String convertMillisToHMmSs(long millis) {
        long seconds = millis / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * Makes a blocking GET with a new client and parses the whole body as one JSON object; a
     * network or parse failure returns null, which ends the paging loop.
     */
    public JSONObject loadData(String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface Listener {
        void OnFetchDataSuccess();
    }
}
