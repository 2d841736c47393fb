/*
 * Checks that StatisticsDialog shows the draw-1 and draw-3 statistics recorded in GameStat. It
 * also checks that confirming reset through the started alert clears both the shown values and the
 * stored counts.
 */
package com.calvenex.game.solitaire.ui.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calvenex.game.solitaire.model.GameStat;
import com.verosastudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticsDialogTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRecordedStatsAndConfirmedResetClearsThem() {
        GameStat stat = GameStat.getInstance(RuntimeEnvironment.getApplication());
        // reset first, so only the three games below are counted.
        stat.reset();
        stat.getDraw1Stat().recordWin(125, 90, 700, false);
        stat.getDraw1Stat().recordLoss();
        stat.getDraw3Stat().recordWin(61, 120, 500, true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StatisticsDialog.start(host);
        StatisticsDialog dialog = Robolectric.buildActivity(StatisticsDialog.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Draw 1 has one win and one loss, so one win is 50%; draw 3 has one win out of one game,
        // so 100%.
        assertEquals("1(50%)", text(dialog, R.id.tvWin1));
        assertEquals("1", text(dialog, R.id.tvLose1));
        // The shortest move count and the highest score come from the one draw-1 win, whose second
        // and third arguments are 90 and 700.
        assertEquals("90", text(dialog, R.id.tvShortMove1));
        assertEquals("700", text(dialog, R.id.tvHighestScore1));
        // A fourth argument of false counts as a win without undo and true does not, giving 1 for
        // draw 1 and 0 for draw 3.
        assertEquals("1", text(dialog, R.id.tvWinWithoutUndo1));
        assertEquals("1(100%)", text(dialog, R.id.tvWin3));
        assertEquals("0", text(dialog, R.id.tvWinWithoutUndo3));

        dialog.findViewById(R.id.vgReset).performClick();
        shadowOf(getMainLooper()).idle();
        Intent confirm = shadowOf(dialog).getNextStartedActivityForResult().intent;
        // Result code 1 from the confirm alert carries out the reset.
        shadowOf(dialog).receiveResult(confirm, 1, null);
        assertEquals("0(0%)", text(dialog, R.id.tvWin1));
        assertEquals("0", text(dialog, R.id.tvLose1));
        // The stored game count drops to zero along with the shown values.
        assertEquals(0, stat.getGameCount());
    }
}
