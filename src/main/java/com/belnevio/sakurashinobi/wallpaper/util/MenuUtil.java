package com.belnevio.sakurashinobi.wallpaper.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnevio.sakurashinobi.wallpaper.R;

/**
 * The drawer and footer actions. Each opens a page whose address is a string resource.
 */
public class MenuUtil {
    private final String TAG = getClass().getSimpleName();
    private static MenuUtil instance;
    private Context mContext;

    /**
     * The context of the latest caller is kept, so that each screen starts its own intents.
     */
    public static MenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MenuUtil();
        }
        instance.mContext = context;
        return instance;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.store_url) + mContext.getPackageName());
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
    }

    /**
     * Opens the store app on the app's page, or the store's web page when no store app is there.
     */
    public void rate() {
        try {
            openUrl(mContext.getString(R.string.market_url) + mContext.getPackageName());
        } catch (ActivityNotFoundException e) {
            LogDebug.e(TAG, e.getMessage());
            openUrl(mContext.getString(R.string.store_url) + mContext.getPackageName());
        }
    }

    public void privatePolicy() {
        openUrl(mContext.getString(R.string.privacy_policy_url));
    }

    public void moreapp() {
        openUrl(mContext.getString(R.string.more_app_url));
    }

    public void fb() {
        openUrl(mContext.getString(R.string.community));
    }

    public void shopping() {
        openUrl(mContext.getString(R.string.shop_url));
    }

    private void openUrl(String url) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
