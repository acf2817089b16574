/*
 * Schedules two weekly reminders, on Saturday and Wednesday at 20:00 local time, and each one
 * sends a broadcast to AlarmReceiver. A lazily created singleton exposes startAlarm, which
 * registers both. Each alarm has its own request code. If a pending intent already exists for that
 * code, scheduling is skipped, so repeated calls do not reset the schedule.
 */
package com.belnevio.sakurashinobi.wallpaper.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belnevio.sakurashinobi.wallpaper.util.LogDebug;

import java.util.Calendar;

public class AlarmUtil {

    private final String TAG = getClass().getName();
    /**
     * The request codes keep apart two pending intents built from equal Intents. If the codes were
     * the same, the second alarm would replace the first.
     */
    private int ALARM_CODE_WEEKEND = 1;
    private int ALARM_CODE_WED = 2;

    private static AlarmUtil instance;

    public static AlarmUtil getInstance() {
        if (instance == null) {
            instance = new AlarmUtil();
        }
        return instance;
    }

    public void startAlarm(Context context) {
        startWeekendAlarm(context);
        startWedAlarm(context);
    }

    private void startWeekendAlarm(Context context) {

        //AlarmManager 생성
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //알람 실행시킬 intent service 생성
        Intent intent = new Intent(context, AlarmReceiver.class);

        //이미 알람이 등록되어 있는지 체크
        boolean alarmUp = (PendingIntent.getBroadcast(context, ALARM_CODE_WEEKEND,
                intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);

        // FLAG_NO_CREATE yields null when no matching pending intent exists, so this branch runs
        // only when the alarm is not yet registered.
        if (alarmUp == false) {

            LogDebug.i(TAG, "alarm not activated");

            //알람 실행시킬 pending intent 생성
            PendingIntent pending = PendingIntent.getBroadcast(context, ALARM_CODE_WEEKEND,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

//            알람 현재 시간 생성
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // This moves within the current week and keeps seconds and millis. A moment already
            // past moves on to the next week.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            cal.set(Calendar.HOUR_OF_DAY, 20);
            cal.set(Calendar.MINUTE, 0);
            // For example, on Thursday the Wednesday of the current week is already past, so one
            // week is added and the first alarm fires next Wednesday at 20:00.
            if (cal.getTimeInMillis() < System.currentTimeMillis()) {
                cal.add(Calendar.WEEK_OF_YEAR, 1);
            }

            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in int arithmetic before
            // being widened to long.
            long interval = 1000 * 60 * 60 * 24 * 7; // 일주일

            //알람 설정
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                    interval, pending);

        } else {

            LogDebug.i(TAG, "alarm activated");
        }
    }

    /**
     * Mirrors the weekend method and differs only in request code and day of week, so change both
     * together.
     */
    private void startWedAlarm(Context context) {

        //AlarmManager 생성
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //알람 실행시킬 intent service 생성
        Intent intent = new Intent(context, AlarmReceiver.class);

        //이미 알람이 등록되어 있는지 체크
        boolean alarmUp = (PendingIntent.getBroadcast(context, ALARM_CODE_WED,
                intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);

        if (alarmUp == false) {

            LogDebug.i(TAG, "alarm not activated");

            //알람 실행시킬 pending intent 생성
            PendingIntent pending = PendingIntent.getBroadcast(context, ALARM_CODE_WED,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

//            알람 현재 시간 생성
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            cal.set(Calendar.HOUR_OF_DAY, 20);
            cal.set(Calendar.MINUTE, 0);
            // This uses the same roll-forward as the weekend alarm. For example, on Wednesday at
            // 20:15 the first firing moves to the following Wednesday.
            if (cal.getTimeInMillis() < System.currentTimeMillis()) {
                cal.add(Calendar.WEEK_OF_YEAR, 1);
            }

            long interval = 1000 * 60 * 60 * 24 * 7; // 일주일

            //알람 설정
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                    interval, pending);

        } else {

            LogDebug.i(TAG, "alarm activated");
        }
    }
}
