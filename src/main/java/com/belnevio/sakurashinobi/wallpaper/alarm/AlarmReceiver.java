/*
 * Broadcast receiver fired by the scheduled alarms. Each broadcast posts one notification, and
 * tapping it opens the splash screen. On Android 8 and later it first makes sure the notification
 * channel exists, then posts a high-importance notification that clears itself when tapped.
 */
package com.belnevio.sakurashinobi.wallpaper.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belnevio.sakurashinobi.wallpaper.R;
import com.belnevio.sakurashinobi.wallpaper.ui.activity.SplashActivity;
import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;

public class AlarmReceiver extends BroadcastReceiver {

    private final String TAG = getClass().getName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogDebug.i(TAG, "AlarmReceiver");
        // Id 1 is fixed, so a later alarm replaces a notification that is still showing instead of
        // adding a second one.
        showNotification(context, 1, context.getString(R.string.noti_title), context.getString(R.string.noti_msg));
    }

    private void showNotification(Context context, int id, String title, String msg) {
        LogDebug.d(TAG, "showNotification: " + title + " " + msg);

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        // FLAG_UPDATE_CURRENT reuses the single pending intent for request code 0, and
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating an existing channel id again does not add a
        // duplicate, so calling this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel
                    = new NotificationChannel("alarm",
                    "channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id must match the "alarm" channel created above, and on older versions it is
        // ignored.
        NotificationCompat.Builder endNoti = new NotificationCompat.Builder(context,
                "alarm");

        endNoti
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        // Notify happens last so the channel is registered before the notification refers to it.
        notificationManager.notify(id, endNoti.build());

        LogDebug.i(TAG, "test_reminder");
    }
}
