/*
 * Runs the settings screen under the full app. One test flips the draw-three and sound switches
 * and opens statistics. One drives the game activity through its first prompt into settings and
 * back, to check that a draw-three change deals a new game. One checks the language red dot
 * against whether stats existed at the first start. GameHistory holds shared preferences, so each
 * test sets them at its start and restoreDefaults puts them back after; languageDotAfterFirstStart
 * forges a first start by clearing AppVersion's cached and stored preferences before init.
 */
package com.calvenex.game.solitaire.ui.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.GameHistory;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.util.AppVersion;
import com.verosastudio.solitaire.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Runs under the manifest's App, so App.onCreate starts the whole app first. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {

    /** GameHistory is a singleton: put the defaults back for the next test. */
    @After
    public void restoreDefaults() {
        GameHistory history = GameHistory.getInstance(RuntimeEnvironment.getApplication());
        history.setDrawThree(false);
        history.setSoundEnabled(true);
    }

    @Test
    public void togglesPersistAndStatisticsOpens() {
        GameHistory history = GameHistory.getInstance(RuntimeEnvironment.getApplication());
        // Known starting values, so the switches' first states are fixed whatever an earlier test
        // left.
        history.setDrawThree(false);
        history.setSoundEnabled(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Binding throws if any bound view is missing from the layout.
        ActivityController<SettingDialog> controller = Robolectric.buildActivity(SettingDialog.class,
                new Intent(host, SettingDialog.class)).setup();
        SettingDialog dialog = controller.get();
        assertFalse(dialog.switchCard.isChecked());
        assertTrue(dialog.switchSound.isChecked());

        // Each click writes straight through to GameHistory, which is checked without idling the
        // looper.
        dialog.switchCard.performClick();
        dialog.switchSound.performClick();
        assertTrue(history.isDrawThree());
        assertFalse(history.isSoundEnabled());
        assertEquals("English", ((TextView) dialog.findViewById(R.id.tv_language)).getText().toString());

        dialog.findViewById(R.id.flStatistics).performClick();
        // Idle so that any posted start has happened before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(StatisticsDialog.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // The controller is taken through pause, stop and destroy so the dialog's lifecycle ends
        // inside this test.
        controller.pause().stop().destroy();
    }

    @Test
    public void closingAfterSwitchingDrawThreeDealsAgainInTheNewMode() {
        GameHistory.getInstance(RuntimeEnvironment.getApplication()).setDrawThree(false);
        CalvenexActivity game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        // The game starts another activity soon after it is created; 100 ms of looper time lets
        // that start happen. It is then answered with RESULT_OK so the game goes on to deal.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent rules = shadowOf(game).getNextStartedActivity();
        shadowOf(game).receiveResult(rules, Activity.RESULT_OK, null);
        // Ten simulated seconds let the deal finish before the game object is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Calvenex first = game.getGame();
        assertFalse(first.isDrawThree());

        game.findViewById(R.id.ll_setting).performClick();
        shadowOf(getMainLooper()).idle();
        ActivityController<SettingDialog> settings = Robolectric.buildActivity(SettingDialog.class,
                shadowOf(game).getNextStartedActivity()).setup();
        settings.get().switchCard.performClick();
        settings.get().findViewById(R.id.vgClose).performClick();
        shadowOf(getMainLooper()).idle();
        // The dialog is closed and destroyed before ten more seconds run, and only afterwards is
        // the game compared with first.
        settings.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A new Calvenex object must exist in draw-three mode, while getMode must match the first
        // game's.
        assertTrue(game.getGame() != first);
        assertTrue(game.getGame().isDrawThree());
        assertEquals(first.getMode(), game.getGame().getMode());
    }

    /** Saved stats at the first start mark an older install, which keeps the language dot. */
    @Test
    public void languageDotShowsOnlyForAnInstallThatHadStats() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // After reset there are no stats, so the first start counts as a new install and the dot
        // is hidden; one recorded loss then makes it an older install.
        GameStat.getInstance(app).reset();
        assertEquals(View.GONE, languageDotAfterFirstStart(app));
        GameStat.getInstance(app).getDraw1Stat().recordLoss();
        assertEquals(View.VISIBLE, languageDotAfterFirstStart(app));
        // Ends with no stats and one more forged first start, so later tests see a fresh-install
        // state.
        GameStat.getInstance(app).reset();
        languageDotAfterFirstStart(app);
    }

    private static int languageDotAfterFirstStart(Context app) throws Exception {
        // AppVersion keeps its preferences in a static field; nulling it by reflection makes init
        // read afresh, as on a first start.
        Field prefs = AppVersion.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // commit rather than apply, so the cleared file is written before init runs.
        app.getSharedPreferences("version", Context.MODE_PRIVATE).edit().clear().commit();
        AppVersion.init(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(SettingDialog.class, new Intent(host, SettingDialog.class)).setup()
                .get().findViewById(R.id.iv_language_red_point).getVisibility();
    }
}
