/*
 * Application subclass that, when the process starts, runs the app's singleton initializers with
 * the application context and loads the offline list. It then starts OneSignal push messaging,
 * which must get its context before the app id, and tags the device with this package name.
 */
package com.belnevio.sakurashinobi.wallpaper;

import android.app.Application;

import com.belnevio.sakurashinobi.wallpaper.db.DBFactory;
import com.belnevio.sakurashinobi.wallpaper.protect.Protector;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;
import com.belnevio.sakurashinobi.wallpaper.util.SharedPreferenceFactory;
import com.onesignal.OneSignal;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Protector.getInstance().init(this);
        SharedPreferenceFactory.getInstance().init(this);
        DBFactory.getInstance().init(this);
        FileUtil.getInstance(this).loadOfflineList();
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.one_signal_app));
        OneSignal.sendTag("pkg_name", BuildConfig.APPLICATION_ID);
    }
}
