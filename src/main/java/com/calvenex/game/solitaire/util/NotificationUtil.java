/*
 * Schedules a reminder notification for users who stop opening the app and clears it when they
 * return. init creates one instance on the application context and registers activity lifecycle
 * callbacks. Creating a CalvenexActivity sets an alarm five days out, and resuming any activity
 * cancels a shown notification with id 1. The alarm sends a broadcast to ShowNotification, which
 * builds the notification through buildNotification and calls scheduleAlarm again while its repeat
 * count stays above zero. getInstance throws until init has run.
 */
package com.calvenex.game.solitaire.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.splash.SplashActivity;
import com.verosastudio.solitaire.R;

public class NotificationUtil {

    /**
     * Set once by init under the class lock; getInstance reads it under the same lock.
     */
    private static NotificationUtil instance;

    private final Context appContext;

    /**
     * constructor
     * @param context Application Context
     */
    private NotificationUtil(Context context) {
        this.appContext = context;
        registerLifecycleCallbacks();
    }

    public static synchronized void init(Context context) {
        if (instance != null)
            return;

        // Storing the application context rather than the caller's context keeps an activity from
        // being held by the singleton.
        instance = new NotificationUtil(context.getApplicationContext());
    }

    public static synchronized NotificationUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("NotificationUtil#init first");
        }
        return instance;
    }

    private void registerLifecycleCallbacks() {
        Log.i("NotificationUtil", "initialize");
        // Registering on the Application means the callbacks see every activity in the process,
        // and they are registered only once because init returns early after the first call.
        Application application = (Application) appContext.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Each CalvenexActivity creation schedules again. Because the intent and request code
            // match, this replaces the pending alarm and restarts the countdown.
            if (activity instanceof CalvenexActivity) {
                Log.i("NotificationUtil", "initialize schedule notification");
                scheduleNotification();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        // Runs for every activity, not only CalvenexActivity, so opening any screen clears a
        // notification already on display. It does not cancel the pending alarm.
        @Override
        public void onActivityResumed(Activity activity) {
            Log.i("NotificationUtil", "cancel notification");
            cancelNotification();
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }
        @Override
        public void onActivityPaused(Activity activity) {
        }
        @Override
        public void onActivityStopped(Activity activity) {
        }
    };

     /**
      * Static so the broadcast receiver can call it without an instance. The tap opens
      * SplashActivity through a PendingIntent with request code 0 and FLAG_ONE_SHOT, so it can be
      * sent only once. The builder uses channel id "notification", which createNotificationChannel
      * registers first on API 26 and above.
      */
     public static Notification buildNotification(Context context, String text) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannel(context);

        // Pending Intent
        Intent intent = new Intent(context, SplashActivity.class);

        Resources resources = context.getResources();
        String title = resources.getString(R.string.app_name);

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification")
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic)
                .setTicker(context.getText(R.string.notification_ticker))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT));

        return builder.build();
    }

    /**
     * The system keeps one channel per id, so calling this on every build reuses the same channel
     * rather than adding new ones.
     */
    private static void createNotificationChannel(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        CharSequence name = context.getString(R.string.app_name);

        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel = new NotificationChannel("notification", name, importance);

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Schedule notification when use does not open the app for a while
     */
    private void scheduleNotification()
    {
        // Devices whose manufacturer matches this string get no alarm. For the others, the delay
        // works out to 5 * 86400 * 1000 = 432,000,000 ms, which fits in int arithmetic before it
        // is widened to long. Passing times 1 means ShowNotification decrements it to 0 and does
        // not reschedule.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
            return;
        // 5 days
        long delay = 5 * 86400 * 1000;

        // do not send more than once
        scheduleAlarm(delay, 1);

    }


    /**
     * @param delay    milliseconds
     * @param times    After the first notification is sent, the times is decreased
     */
    void scheduleAlarm(long delay, int times) {

        // setup a pending intent to show the notification
        Intent intent = new Intent(appContext, ShowNotification.class);
        // The extras carry notification id 1, the remaining count and the delay, so the receiver
        // can post the notification and, if needed, schedule the next alarm with the same delay.
        intent.putExtra(ShowNotification.notificationIdKey, 1);
        intent.putExtra(ShowNotification.notificationTimesKey, times);
        intent.putExtra(ShowNotification.notificationDelayKey, delay);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call target the same PendingIntent
        // with refreshed extras. A new alarm therefore replaces the previous one instead of adding
        // another.
        PendingIntent pending = PendingIntent.getBroadcast(appContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // elapsed realtime clock, so the delay is added to the current elapsed time
        long futureInMillis = SystemClock.elapsedRealtime() + delay;

        // Register the alarm to the system
        // getSystemService provides access to the system alarm services.
        AlarmManager alarmManager = (AlarmManager) appContext
                .getSystemService(Context.ALARM_SERVICE);

        // API 23 and up use setExactAndAllowWhileIdle so the alarm can fire in Doze, API 19 to 22
        // use setExact because plain set may be batched there, and older versions use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pending);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    futureInMillis, pending);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    futureInMillis, pending);
        }
    }


    // clears the shown notification
    private void cancelNotification()
    {
        NotificationManager notificationManager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 1 matches the id put into the alarm intent, which ShowNotification uses when posting.
        notificationManager.cancel(1);
    }

}
