/*
 * Checks the victory screen end to end. VictoryDialog.show starts the dialog from a bare host
 * activity for a result, and the test then builds the started activity from the captured intent,
 * so score, seconds and moves reach the dialog only through that intent. It reads the three labels
 * and then clicks continue.
 */
package com.calvenex.game.solitaire.ui.victory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.verosastudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VictoryDialogTest {

    /**
     * Casts to TextView, so the id must name a text view in the inflated layout; otherwise the
     * test fails with a ClassCastException or NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheResultAndClosesOnContinue() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VictoryDialog.show(host, 4, new VictoryViewModel.ViewObject(850, 125, 97));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        // Building the dialog from started.intent proves the values travel as intent extras, not
        // through shared memory.
        VictoryDialog dialog = Robolectric.buildActivity(VictoryDialog.class, started.intent).setup().get();
        assertEquals("Score: 850", text(dialog, R.id.tv_victory_score));
        // 125 seconds is shown as minutes and zero-padded seconds: 125 = 2 * 60 + 5, giving
        // "2:05".
        assertEquals("Time: 2:05", text(dialog, R.id.tv_victory_time));
        assertEquals("Moves: 97", text(dialog, R.id.tv_victory_moves));

        dialog.findViewById(R.id.tv_victory_continue).performClick();
        // Idling the main looper for one second lets anything posted or delayed within that second
        // run before finishing is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isFinishing());
    }
}
