/*
 * Launch screen: shows the logo, schedules the alarm, starts ads and two background photo tasks,
 * then moves on to MainActivity. The bundled data is copied only when the stored data version is
 * below 3. After that copy succeeds, the offline list is loaded and the version is stored, so
 * later launches go straight to startMainActivity. That method puts an anti-bot question first
 * when the category resource is "sensitive" and the question has not yet been answered.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.ads.AdsManager;
import com.belnevio.sakurashinobi.wallpaper.alarm.AlarmUtil;
import com.belnevio.sakurashinobi.wallpaper.protect.Protector;
import com.belnevio.sakurashinobi.wallpaper.task.ShuffleDBTask;
import com.belnevio.sakurashinobi.wallpaper.task.UpdatePhotoTask;
import com.belnevio.sakurashinobi.wallpaper.ui.dialog.AntiBotDialog;
import com.belnevio.sakurashinobi.wallpaper.util.Constants;
import com.belnevio.sakurashinobi.wallpaper.util.CopyDataTask;
import com.belnevio.sakurashinobi.wallpaper.util.FileUtil;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;
import com.belnevio.sakurashinobi.wallpaper.util.SharedPreferenceFactory;

public class SplashActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_screen);
        mContext = this;

        // The alarm is scheduled on every launch, before the security check.
        AlarmUtil.getInstance().startAlarm(this);
        // When checkSecure returns true the activity is finished, though the rest of onCreate
        // still runs past this point.
        if (Protector.getInstance().checkSecure()) {
            finish();
        }

        RequestOptions options = new RequestOptions()
                .centerCrop();
        Glide.with(this).load(R.drawable.logo).apply(options).into((ImageView) findViewById(R.id.splash));

        AdsManager.getInstance().init(this, false);

        // Built here but executed only after the version check below; its callback starts
        // MainActivity, then records FIRST_LAUNCH as false and VERSION_CODE as 3.
        CopyDataTask copyDataTask = new CopyDataTask(this, new CopyDataTask.LoadDBSuccessListener() {
            @Override
            public void OnLoadSucessful() {
                FileUtil.getInstance(mContext).loadOfflineList();
                startMainActivity();
                SharedPreferenceFactory.getInstance().putBoolean(Constants.FIRST_LAUNCH, false);
                SharedPreferenceFactory.getInstance().putInt(Constants.VERSION_CODE, 3);
            }
        });

        UpdatePhotoTask updatePhotoTask = new UpdatePhotoTask(getApplicationContext(), new UpdatePhotoTask.Listener() {
            @Override
            public void OnFetchDataSuccess() {
            }
        });
        // Both tasks run in parallel on the thread pool and are not waited for; their listeners do
        // nothing or only log.
        updatePhotoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        ShuffleDBTask shuffleDBTask = new ShuffleDBTask(getApplicationContext(), new ShuffleDBTask.Listener() {
            @Override
            public void OnShuffleDataDone() {
                LogDebug.d(TAG, "OnShuffleDataDone");
            }
        });
        shuffleDBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // copy the bundled data only when the stored data version is older
        int version = SharedPreferenceFactory.getInstance().getInt(Constants.VERSION_CODE, 0);
        // A fresh install reads the default 0, so 0 < 3 runs the copy; once the copy callback has
        // stored 3, later launches go straight to startMainActivity.
        if (version < 3) {
            copyDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        String key = getString(R.string.category);
        // The dialog appears only while PREF_ANTI_BOT is true, which is the default when unset,
        // and the category string equals "sensitive".
        if (SharedPreferenceFactory.getInstance().getBoolean(Constants.PREF_ANTI_BOT, true) &&
                "sensitive".equals(key)) {
            AntiBotDialog antiBotDialog = new AntiBotDialog(new AntiBotDialog.Listener() {
                @Override
                public void OnCorrectAnswer() {
                    // Clearing the flag means the question is asked only until it is answered
                    // correctly once.
                    SharedPreferenceFactory.getInstance().putBoolean(Constants.PREF_ANTI_BOT, false);

                    // The same 1500 ms pause as the direct path, then MainActivity opens and the
                    // splash closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 1500);
                }

                @Override
                public void OnCancel() {
                    // Cancelling closes the splash without opening MainActivity.
                    finish();
                }
            });
            antiBotDialog.show(getSupportFragmentManager(), "antibot");
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1500);
        }
    }
}
