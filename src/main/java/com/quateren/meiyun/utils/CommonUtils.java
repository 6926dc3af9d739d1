/*
 * Schedules and cancels reminder alarms. Each reminder is identified only by its action string,
 * which becomes a broadcast PendingIntent for this package. startAlarm always cancels the old
 * alarm first, then combines the date from remainTimes with the time of day from its hourTime. It
 * then either repeats the alarm daily or sets it once.
 */
package com.quateren.meiyun.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quateren.meiyun.ui.mine.AlarmSetActivity;

import java.util.Calendar;

/**
 * 提醒闹钟：通过 AlarmManager 在提醒时间发出广播 action，由 PushBroadcastReceiver 接收。
 */
public class CommonUtils {

    /**
     * 在 remainTimes 的日期（alarmTimeMills）的 hourTime（"H:mm"）时刻发出 action 广播。
     * 测体温、吃叶酸提醒每天重复，排卵试纸提醒从排卵期第一天起每天重复，时刻已过时从第二天开始；
     * 经期、排卵日提醒只响一次。
     */
    public static void startAlarm(Context context, AlarmSetActivity.RemainTimes remainTimes, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = getPendingIntent(context, action);
        // Cancelling first matters for a one-time reminder: when its time has passed nothing new
        // is set, and the stale alarm must not fire.
        am.cancel(pi);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(remainTimes.getAlarmTimeMills());
        // These defaults give midnight when hourTime is missing. "7:30" gives 7 and 30, while
        // "7:xx" keeps hour 7 and leaves minute at 0.
        int hour = 0;
        int minute = 0;
        String hourTime = remainTimes.getHourTime();
        if (hourTime != null && hourTime.contains(":")) {
            String[] hm = hourTime.split(":");
            try {
                hour = Integer.parseInt(hm[0].trim());
                minute = Integer.parseInt(hm[1].trim());
            } catch (NumberFormatException e) {
                MyLog.i("wrong hour time " + hourTime);
            }
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        if (isDaily(action)) {
            // Moves forward one day at a time until the moment is strictly in the future: a date
            // three days back at 6:00, with the clock at 8:00, lands on tomorrow at 6:00.
            while (c.getTimeInMillis() <= System.currentTimeMillis()) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        } else if (c.getTimeInMillis() > System.currentTimeMillis()) {
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
        }
        MyLog.i("start alarm " + action + " at " + c.getTime());
    }

    public static void cancleAlarm(Context context, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getPendingIntent(context, action));
    }

    /**
     * Indices 0, 3 and 4 of PushBroadcastReceiver.actions, so reordering that array changes which
     * reminders repeat.
     */
    private static boolean isDaily(String action) {
        return PushBroadcastReceiver.actions[0].equals(action) || PushBroadcastReceiver.actions[3].equals(action)
                || PushBroadcastReceiver.actions[4].equals(action);
    }

    private static PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent(action);
        // Built the same way in startAlarm and cancleAlarm, so the PendingIntents match by action
        // and package; FLAG_UPDATE_CURRENT reuses the existing one.
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
