/*
 * Drives the ShowNotification receiver directly with the extras it reads (an id, a remaining
 * repeat count and a delay), then inspects the shadowed notification and alarm services. The
 * @Before hook clears the NotificationUtil singleton by reflection and initialises it again. This
 * is needed because Robolectric gives each test a fresh application while a static instance would
 * keep the previous one. The order must be reset, then init, then receive.
 */
package com.calvenex.game.solitaire.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs under the manifest's App, whose onCreate sets up NotificationUtil. */
@RunWith(RobolectricTestRunner.class)
public class ShowNotificationTest {

    /** NotificationUtil is a process-wide singleton: bind it to this test's App. */
    @Before
    public void bindNotificationUtilToThisApp() throws Exception {
        Field instance = NotificationUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The null target works only because instance is static; clearing it first makes init
        // build against this test's application.
        instance.set(null, null);
        NotificationUtil.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Every call uses a new receiver and notification id 1, and passes a 60 000 ms delay for
     * scheduling the next alarm.
     */
    private static void receive(Application app, int times) {
        new ShowNotification().onReceive(app, new Intent(app, ShowNotification.class)
                .putExtra(ShowNotification.notificationIdKey, 1)
                .putExtra(ShowNotification.notificationTimesKey, times)
                .putExtra(ShowNotification.notificationDelayKey, 60_000L));
    }

    @Test
    public void alarmPostsTheReminderAndSchedulesTheNextWhileRepeatsRemain() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // With a count of 1 the reminder is posted but no alarm follows, so one remaining repeat
        // is the last one.
        receive(app, 1);
        assertEquals("A new deal is waiting for you!",
                shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // With a count of 2 an alarm appears; since the first call left none, it can only come
        // from this call.
        receive(app, 2);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
