/*
 * Turns a reminder broadcast into a notification and opens the alarm page. The action is looked up
 * in actions, and the same index picks the message in contents for both the notification and
 * AlarmActivity. A broadcast with any other action is ignored.
 */
package com.quateren.meiyun.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.mine.AlarmActivity;
import com.quateren.yuejing.R;

/**
 * 接收提醒闹钟的广播，发出通知（id 1，MainActivity 打开时清除），打开提醒页面 AlarmActivity 并响铃。
 * actions 与提醒列表（TimerAdapter）的五行一一对应。
 */
public class PushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Order matters: CommonUtils.isDaily treats indices 0, 3 and 4 as daily reminders, and
     * contents uses the same index.
     */
    public static final String[] actions = {
            "com.quateren.smartmami.alarm_everyday_morning",
            "com.quateren.yuejing.action_for_menstrual_alarm",
            "com.quateren.yuejing.action_for_ovulate_alarm",
            "com.quateren.yuejing.action_for_folic_acid_alarm",
            "com.quateren.yuejing.action_for_test_paper_alarm"
    };

    private static final String[] contents = {
            "该测量基础体温了，建议每天清晨5-8点测量",
            "您的经期快到了，记得记录姨妈哦",
            "排卵日快到了，不要错过哦",
            "该补充叶酸了",
            "该测试排卵试纸了"
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i].equals(action)) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(context);
                // API 26 and later need a channel; creating one again with an existing id keeps
                // that channel, so doing it on every alarm is harmless.
                if (Build.VERSION.SDK_INT >= 26) {
                    nm.createNotificationChannel(new NotificationChannel("alarm", "记录提醒", NotificationManager.IMPORTANCE_HIGH));
                    builder = new Notification.Builder(context, "alarm");
                }
                Intent main = new Intent(context, MainActivity.class).putExtra("from", "alarm");
                // Because the id is fixed, a newer reminder replaces an unread older one instead
                // of stacking.
                nm.notify(1, builder.setSmallIcon(R.drawable.record_reminder).setContentTitle("闹钟提醒")
                        .setContentText(contents[i]).setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, 0, main,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
                Intent alarm = new Intent(context, AlarmActivity.class);
                alarm.putExtra("content", contents[i]);
                // A receiver context has no activity task of its own, so NEW_TASK is needed to
                // start AlarmActivity.
                alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(alarm);
                return;
            }
        }
    }
}
