/*
 * Robolectric tests of DailyChallengeDialog, the activity the game starts for a result so the
 * player can pick a daily deal. A plain host activity calls DailyChallengeDialog.show. The test
 * takes the recorded intent and drives the dialog's lifecycle itself, then reads its texts, its
 * month grid and the result it sets. Completion state lives in DailyChallengeManager, which setUp
 * initialises before each test.
 */
package com.calvenex.game.solitaire.daily.challenge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.verosastudio.solitaire.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.threeten.bp.LocalDate;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyChallengeDialogTest {
    /**
     * Fixed when the test instance is built, so every assertion in one test uses the same day,
     * even across midnight.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        DailyChallengeManager.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the dialog as the game does, for request 12, up to onStart. */
    private ActivityController<DailyChallengeDialog> start(LocalDate date, boolean passed) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DailyChallengeDialog.show(host, 12, date, passed);
        // The request code must come back as 12, showing that show started the dialog for a
        // result.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        return Robolectric.buildActivity(DailyChallengeDialog.class, started.intent).create().start();
    }

    private DailyChallengeDialog open(LocalDate date, boolean passed) {
        DailyChallengeDialog dialog = start(date, passed).postCreate(null).resume().visible().get();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cell of a day of the shown month; the grid starts with blank cells up to its weekday. */
    private static View dayCell(Activity dialog, LocalDate day) {
        RecyclerView days = dialog.findViewById(R.id.rv_day);
        // getDayOfWeek gives Monday 1 to Sunday 7, and % 7 turns Sunday into 0, so the grid is
        // taken to start on Sunday; in a month that starts on a Wednesday (3) there are three
        // blank cells, and the 10th is at 3 + 10 - 1 = 12.
        int position = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        return days.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void completedDayIsRememberedAndShownAsCompleted() {
        assertTrue(DailyChallengeManager.getInstance().setCompleted(today));
        // Initialising the manager again and still finding the day completed checks that the mark
        // survives a reload.
        DailyChallengeManager.init(RuntimeEnvironment.getApplication());
        assertTrue(DailyChallengeManager.getInstance().isCompleted(today));

        DailyChallengeDialog dialog = open(null, false);
        assertEquals("Solved", text(dialog, R.id.tv_challenge_status));
        assertEquals("Play again", text(dialog, R.id.tv_start_challenge));
        assertEquals("Crowns won: 1", text(dialog, R.id.tv_history));
        assertEquals("1/" + today.lengthOfMonth(), text(dialog, R.id.tv_progress_all));
        // A solved day shows its crown instead of its number.
        assertEquals(View.GONE, dayCell(dialog, today).findViewById(R.id.tv_date).getVisibility());
    }

    @Test
    public void startingADayReturnsItsDateAndClosingReturnsNothing() {
        DailyChallengeDialog dialog = open(null, false);
        assertEquals("Not solved yet", text(dialog, R.id.tv_challenge_status));
        LocalDate first = today.withDayOfMonth(1);
        dayCell(dialog, first).performClick();
        // The shown date must follow the clicked cell, the 1st, which the date format writes as "
        // 1, ".
        assertTrue(dialog.mTvDate.getText().toString().contains(" 1, "));

        dialog.findViewById(R.id.btn_start_challenge).performClick();
        // One second of looper time lets any delayed finish run before isFinishing is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isFinishing());
        // The caller gets result code 1 and the chosen date under key_select_date; the close
        // button below returns RESULT_CANCELED instead.
        assertEquals(1, shadowOf(dialog).getResultCode());
        assertEquals(first, shadowOf(dialog).getResultIntent().getSerializableExtra("key_select_date"));

        DailyChallengeDialog closed = open(null, false);
        closed.findViewById(R.id.vgClose).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void justWonChallengeCountsItsCrownWhenTheAnimationEnds() {
        DailyChallengeManager.getInstance().setCompleted(today);
        // passed is true and today is already marked completed, yet right after onStart the dialog
        // still shows the count from before the win: 0 crowns and not solved.
        ActivityController<DailyChallengeDialog> controller = start(today, true);
        DailyChallengeDialog dialog = controller.get();
        assertEquals("Crowns won: 0", text(dialog, R.id.tv_history));
        assertEquals("Not solved yet", text(dialog, R.id.tv_challenge_status));

        controller.postCreate(null).resume().visible();
        // Six seconds covers the reward animations, after which the crown is counted, the status
        // reads solved and the dialog stays open.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Crowns won: 1", text(dialog, R.id.tv_history));
        assertEquals("1/" + today.lengthOfMonth(), text(dialog, R.id.tv_progress_all));
        assertEquals("Solved", text(dialog, R.id.tv_challenge_status));
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void dialogDestroyedDuringTheRewardStopsTheChain() {
        // Frames only as the clock moves, so the reward can be caught while it plays.
        ShadowChoreographer.setPaused(true);
        DailyChallengeManager.getInstance().setCompleted(today);
        ActivityController<DailyChallengeDialog> controller = start(today, true).postCreate(null).resume().visible();
        DailyChallengeDialog dialog = controller.get();
        View reward = dialog.findViewById(R.id.iv_reward);
        // Polls in 100 ms steps, for at most 3 s, until the reward image becomes visible.
        for (int i = 0; i < 30 && reward.getVisibility() != View.VISIBLE; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, reward.getVisibility());

        // Destroyed by the system, not finished: no next step starts and nothing more is posted.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The count stays at 0 after 3 more seconds, so nothing that followed the reward ran after
        // destroy.
        assertEquals("Crowns won: 0", text(dialog, R.id.tv_history));
    }
}
