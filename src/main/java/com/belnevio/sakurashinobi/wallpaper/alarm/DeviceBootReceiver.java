/*
 * Receiver that re-registers both weekly reminder alarms on any broadcast it gets, because
 * AlarmManager alarms do not survive a device restart.
 */
package com.belnevio.sakurashinobi.wallpaper.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {

    private final String TAG = getClass().getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        //핸드폰이 켜졌을때 알람 동작
        AlarmUtil.getInstance().startAlarm(context);
    }
}
