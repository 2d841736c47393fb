/*
 * Checks that every choice in NoHintDialog finishes it with the result code the caller of request
 * 2 expects. For each row of the table it builds a new host and lets NoHintDialog.show start the
 * dialog for a result. It then rebuilds the dialog from the captured intent, taps the row's view
 * and compares the result code. vgClose yields RESULT_CANCELED.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
public class NoHintDialogTest {

    /** The codes the game's handler of request 2 reads: 1 winning, 2 random, 3 replay, 4 daily, 5 new game. */
    @Test
    public void eachChoiceReturnsTheCodeTheGameHandles() {
        int[][] choices = {{R.id.vgWinDeal, 1}, {R.id.vgRandomDeal, 2}, {R.id.vgReplay, 3},
                {R.id.vgDailyChallenge, 4}, {R.id.vgNewGame, 5}, {R.id.vgClose, Activity.RESULT_CANCELED}};
        for (int[] choice : choices) {
            // A new host and dialog per row, since each tap finishes its dialog.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NoHintDialog.show(host, 2);
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            assertEquals(2, started.requestCode);
            NoHintDialog dialog = Robolectric.buildActivity(NoHintDialog.class, started.intent).setup().get();

            dialog.findViewById(choice[0]).performClick();
            // One simulated second lets a delayed finish run before the checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(dialog.isFinishing());
            assertEquals(choice[1], shadowOf(dialog).getResultCode());
        }
    }
}
