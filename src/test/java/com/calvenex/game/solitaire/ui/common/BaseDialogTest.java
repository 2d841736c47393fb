/*
 * Robolectric tests of the game's dialog activities. AlertDialog.Builder on a host activity starts
 * AlertDialog for a result, and the test builds that activity from the started intent. BaseDialog
 * keeps a static openCount and posts AdVisibilityEvent on the default EventBus as a dialog opens
 * and closes. Clicking a button runs an exit fade, so the main looper is advanced before the
 * result is read.
 */
package com.calvenex.game.solitaire.ui.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.calvenex.game.solitaire.event.AdVisibilityEvent;
import com.verosastudio.solitaire.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseDialogTest {
    /**
     * Counts the AdVisibilityEvents received while this object is registered; EventBus finds
     * onEvent by its name and parameter type.
     */
    private int events;

    public void onEvent(AdVisibilityEvent event) {
        events++;
    }

    /** Asks for the quit alert as the game does, and opens the AlertDialog it started. */
    private ActivityController<AlertDialog> openQuitAlert(Activity host) {
        // The request code given to the builder must come back unchanged on the activity it
        // starts.
        new AlertDialog.Builder(host)
                .setRequestCode(5)
                .setMessage("Quit?")
                .setNegativeButton(android.R.string.cancel)
                .setPositiveButton(android.R.string.ok)
                .show();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        // setup takes the dialog through create, start and resume.
        return Robolectric.buildActivity(AlertDialog.class, started.intent).setup();
    }

    /** Clicks the view and lets the exit fade run to its end. */
    private static void clickAndWait(Activity dialog, int id) {
        dialog.findViewById(id).performClick();
        // One second of looper time covers the fade.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void openCountAndAdVisibilityEventFollowOpenAndClose() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openCount is static and may be non-zero from earlier tests, so the checks are relative
        // to this value.
        int before = BaseDialog.openCount;
        // Registered before opening so the open event is counted; the finally block unregisters so
        // this object stops receiving events after the test.
        EventBus.getDefault().register(this);
        try {
            ActivityController<AlertDialog> dialog = openQuitAlert(host);
            assertEquals(before + 1, BaseDialog.openCount);
            assertEquals(1, events);

            clickAndWait(dialog.get(), R.id.tvNegative);
            // The controller destroys the dialog before the count and the second event are
            // checked.
            dialog.pause().stop().destroy();
            assertEquals(before, BaseDialog.openCount);
            assertEquals(2, events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void alertPositiveButtonReturnsOne() {
        AlertDialog dialog = openQuitAlert(Robolectric.buildActivity(Activity.class).setup().get()).get();
        assertEquals("Quit?", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.tvPositive)).getText().toString());

        clickAndWait(dialog, R.id.tvPositive);
        assertTrue(dialog.isFinishing());
        // The positive button finishes with result code 1, not RESULT_OK.
        assertEquals(1, shadowOf(dialog).getResultCode());
    }

    @Test
    public void alertNegativeButtonReturnsCanceled() {
        AlertDialog dialog = openQuitAlert(Robolectric.buildActivity(Activity.class).setup().get()).get();

        clickAndWait(dialog, R.id.tvNegative);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }
}
