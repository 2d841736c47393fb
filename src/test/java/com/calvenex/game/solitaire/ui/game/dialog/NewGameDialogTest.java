/*
 * Checks NewGameDialog as a screen started for a result. open builds a host, lets show start the
 * dialog with request code 1, and builds the dialog from the captured intent. Each test then taps
 * a view and reads one of three things: the result code, the EventBus post, or a view's
 * visibility. The test instance itself subscribes to EventBus to catch the purchase request. The
 * paid flag is put back after every test because it outlives a single test.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeManager;
import com.calvenex.game.solitaire.purchase.PurchaseRequestEvent;
import com.verosastudio.solitaire.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewGameDialogTest {
    private PurchaseRequestEvent request;

    /**
     * EventBus finds this subscriber method by its onEvent name once register(this) runs; it keeps
     * the last PurchaseRequestEvent posted while the test is registered.
     */
    public void onEvent(PurchaseRequestEvent event) {
        request = event;
    }

    @Before
    public void setUp() {
        DailyChallengeManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Sets the paid flag back to false after every test, because removeAdIsHiddenOncePaid
        // turns it on and a paid state hides the remove-ad view.
        org.a.a.a.c.a_2.a(RuntimeEnvironment.getApplication()).setPaid(false);
    }

    private NewGameDialog open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewGameDialog.show(host, 1);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        return Robolectric.buildActivity(NewGameDialog.class, started.intent).setup().get();
    }

    /** The codes the game's handler of request 1 reads: 1 winning, 2 random, 3 daily, 4 replay. */
    @Test
    public void eachChoiceReturnsTheCodeTheGameHandles() {
        int[][] choices = {{R.id.vgWinDeal, 1}, {R.id.vgRandomDeal, 2}, {R.id.vgDailyChallenge, 3},
                {R.id.vgReplay, 4}, {R.id.vgClose, 0}};
        // A fresh host and dialog for each row, since every click finishes the dialog it was made
        // on.
        for (int[] choice : choices) {
            NewGameDialog dialog = open();
            dialog.findViewById(choice[0]).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(dialog.isFinishing());
            // For vgClose the expected 0 equals Activity.RESULT_CANCELED, the code an activity
            // reports when it sets no result.
            assertEquals(choice[1], shadowOf(dialog).getResultCode());
        }
    }

    @Test
    public void removeAdPostsThePurchaseRequestTheGameListensFor() {
        NewGameDialog dialog = open();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_daily_challenge_red_point).getVisibility());
        // Registered only around the click, and unregistered in finally so that a failing click
        // leaves no stale subscriber on the default bus.
        EventBus.getDefault().register(this);
        try {
            dialog.findViewById(R.id.fl_remove_ad).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("newgame", request.getSecond());
        // Tapping remove-ad posts the event but leaves the dialog open.
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void removeAdIsHiddenOncePaid() {
        org.a.a.a.c.a_2.a(RuntimeEnvironment.getApplication()).setPaid(true);
        assertEquals(View.GONE, open().findViewById(R.id.fl_remove_ad).getVisibility());
    }
}
