/*
 * Robolectric tests that check the weekly reminder alarms, the notification a reminder posts, how
 * the ads behave when nothing loads, and the push-service registration. Each test begins with
 * startApp, which resets the app's singletons and runs the Application's start-up again before the
 * activity or broadcast under test runs. The scheduled alarms are read back from the shadow
 * AlarmManager through alarms(). Broadcasts go through deliver(), which looks up the receiver from
 * the manifest rather than naming a class, so a change to the manifest's intent filters shows up
 * here.
 */
package com.belnevio.sakurashinobi.wallpaper;

import static com.belnevio.sakurashinobi.wallpaper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.belnevio.sakurashinobi.wallpaper.ads.AdsManager;
import com.belnevio.sakurashinobi.wallpaper.ads.callback.PopupAdsListener;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.MainActivity;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.SplashActivity;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 1, 5, 15 and 16 where they touch the weekly reminders, ads and push registration. */
@RunWith(RobolectricTestRunner.class)
public class RemindersAdsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = startApp();
    }

    /**
     * Reads the alarms the shadow AlarmManager currently holds; it is called again after each
     * step, so a count compares against everything scheduled so far in the test.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void theSplashRegistersTwoWeeklyRemindersOnce() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        List<Integer> days = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // The repeat interval must be exactly one week in milliseconds: 7 × 24 × 60 × 60 ×
            // 1000 = 604,800,000.
            assertEquals(7L * 24 * 60 * 60 * 1000, alarm.getIntervalMs());
            // Calendar.getInstance uses the default time zone, so the hour, minute and weekday
            // checks are made in local time.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            days.add(at.get(Calendar.DAY_OF_WEEK));
        }
        // One alarm must fall on Wednesday and the other on Saturday, both at 20:00.
        assertTrue(days.contains(Calendar.WEDNESDAY) && days.contains(Calendar.SATURDAY));

        // A second splash start must leave the count at 2, so repeated starts may not pile up
        // duplicate reminders.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(2, alarms().size());
    }

    /** Hands the broadcast to the receiver that the manifest declares for it, as the system does. */
    private void deliver(Intent intent) throws Exception {
        // Exactly one receiver must match, so the test also fails if the manifest declares none or
        // two for the action.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        // The receiver is created by reflection from the resolved class name through its
        // no-argument constructor, then called directly with the app as context.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        receiver.onReceive(app, intent);
    }

    @Test
    public void aBootRegistersTheReminders() throws Exception {
        // setPackage limits the lookup to this app's receivers, so only its own boot receiver can
        // match.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        assertEquals(2, alarms().size());
    }

    @Test
    public void theReminderPostsANotificationThatOpensTheSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The saved intent of the first alarm's PendingIntent is the broadcast that alarm would
        // fire, so delivering it acts as the alarm going off.
        deliver(shadowOf(alarms().get(0).operation).getSavedIntent());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.noti_title), shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.noti_msg), shadowOf(notification).getContentText().toString());
        // The notification's tap action is a PendingIntent, and its saved intent must target
        // SplashActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void noAdLoadsSoTheBannerHidesAndAPopupFailsToShow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper for 100 ms so that the failed ad load has time to hide the banner.
        idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());

        AdsManager.getInstance().init(main, false);
        // Single-element arrays let the anonymous listener set a flag that the test reads
        // afterwards.
        boolean[] failed = {false};
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {
                fail("no popup can show");
            }

            @Override
            public void OnShowFail() {
                failed[0] = true;
            }
        });
        // No idling happens between showPopup and this check, so OnShowFail must already have been
        // called by the time showPopup returns.
        assertTrue(failed[0]);
    }

    @Test
    public void theAppRegistersWithThePushService() {
        // The push-service app id must come from the one_signal_app string resource, and the
        // application id must be sent as the pkg_name tag.
        assertEquals(app.getString(R.string.one_signal_app), OneSignal.getAppId());
        assertEquals(BuildConfig.APPLICATION_ID, OneSignal.getTags().get("pkg_name"));
    }
}
