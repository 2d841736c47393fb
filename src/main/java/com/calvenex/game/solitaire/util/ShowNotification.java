/*
 * Broadcast receiver for the alarm set by NotificationUtil.scheduleAlarm. It reads the id,
 * remaining count and delay from the extras, posts the reminder and logs an analytics event. It
 * then schedules the alarm again while the decremented count is still positive.
 */
package com.calvenex.game.solitaire.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.calvenex.game.solitaire.analytics.Analytics;
import com.verosastudio.solitaire.R;

public class ShowNotification extends BroadcastReceiver {

    /**
     * These keys are shared with NotificationUtil, which writes the extras read here.
     */
    public static String notificationIdKey = "notification-id";
    public static String notificationTimesKey = "notification-times";
    public static String notificationDelayKey = "notification-delay";
    public ShowNotification() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra(notificationIdKey, 0);
        int times = intent.getIntExtra(notificationTimesKey, 1);
        long delay = intent.getLongExtra(notificationDelayKey, 0);
        // With the usual times of 1 this becomes 0, so no further alarm is set. A missing delay
        // defaults to 0 and also stops rescheduling.
        times--;
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources resources = context.getResources();
        Notification notification = NotificationUtil.buildNotification(context,
                resources.getString(R.string.notification_push));
        notificationManager.notify(notificationId, notification);
        Analytics.logEvent("Push notification");
        if (times > 0 && delay > 0) {
            // Reached only with times above 0 and a positive delay; getInstance throws
            // RuntimeException if NotificationUtil.init has not run in this process.
            NotificationUtil.getInstance().scheduleAlarm(delay, times);
        }
    }
}
