package com.belnevio.sakurashinobi.wallpaper.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belnevio.sakurashinobi.wallpaper.ads.callback.BannerAdsListener;
import com.belnevio.sakurashinobi.wallpaper.ads.callback.PopupAdsListener;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;
import com.belnevio.sakurashinobi.wallpaper.util.SharedPreferenceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Banner and popup ads of the platform chosen in AdsConstants.PREF_AD_PLATFORM (AdMob when unset).
 */
public class AdsManager {
    private final String TAG = getClass().getSimpleName();
    private static AdsManager instance;
    private InterstitialAd mInterstitialAd;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Starts the ad SDK and loads the first popup. The flag is kept for the callers: the SDK here
     * has no setting that it changes.
     */
    public void init(Activity activity, boolean isTest) {
        String platform = SharedPreferenceFactory.getInstance().getString(AdsConstants.PREF_AD_PLATFORM, AdsConstants.ADMOB);
        LogDebug.d(TAG, "init " + platform);
        if (AdsConstants.ADMOB.equals(platform)) {
            Context context = activity.getApplicationContext();
            MobileAds.initialize(context);
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Puts a banner in the container and loads it. When no ad loads the container is hidden.
     */
    public void showBanner(final ViewGroup container) {
        final BannerAdsListener listener = new BannerAdsListener() {
            @Override
            public void OnLoadFail() {
                container.setVisibility(View.GONE);
            }
        };
        AdView adView = new AdView(container.getContext());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogDebug.d(TAG, "banner failed: " + errorCode);
                listener.OnLoadFail();
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loaded popup and reports OnClose once it is dismissed, or OnShowFail when none is
     * ready. Either way the next popup is loaded.
     */
    public void showPopup(final PopupAdsListener listener) {
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            listener.OnShowFail();
            if (mInterstitialAd != null) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            return;
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.OnClose();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.show();
    }
}
