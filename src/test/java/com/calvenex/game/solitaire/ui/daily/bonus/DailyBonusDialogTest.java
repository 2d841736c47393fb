/*
 * Robolectric tests of the daily bonus flow. DailyBonusDialog shows seven days from BonusViewModel
 * and claims today's coins into CoinWallet, doubling them after a watched rewarded video. The
 * state lives in the daily_bonus shared preferences (claim_day as an epoch day, claim_index,
 * victory_count, done_day), so tests write those keys to reach a given day of the streak. Ads are
 * set up through TestAds and AdManager before each dialog is built, and the main looper is idled
 * after each step so posted work completes.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.ad.TestAds;
import com.calvenex.game.solitaire.model.CoinWallet;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.verosastudio.solitaire.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.threeten.bp.LocalDate;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyBonusDialogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // One Application per test: drop the singletons that hold the previous test's.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // The wallet singleton is dropped too, so each test reads a fresh wallet from its own
        // Application.
        ReflectionHelpers.setStaticField(CoinWallet.class, "instance", null);
    }

    @After
    public void tearDown() {
        // The static serve flag is reset so a test that served ads doesn't leave them on for the
        // next test.
        MobileAds.serve = false;
    }

    private DailyBonusDialog open(boolean serveAds) {
        // TestAds.init chooses whether ads are served. AdManager is set up afterwards and the
        // looper is idled, so its ad state has settled before the dialog reads it.
        TestAds.init(serveAds);
        AdManager.init(context);
        shadowOf(getMainLooper()).idle();
        DailyBonusDialog dialog = Robolectric.buildActivity(DailyBonusDialog.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int coins() {
        return CoinWallet.getInstance(context).getCoinCountLiveData().getValue();
    }

    @Test
    public void bonusFlowGrantsItsRewardOnceADay() {
        // Nothing has been claimed yet, so today's bonus is available.
        assertTrue(BonusViewModel.isAvailable(context));
        DailyBonusDialog dialog = open(false);
        RecyclerView list = dialog.findViewById(R.id.rvBonus);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Day 1", ((TextView) list.getChildAt(0).findViewById(R.id.tvDay)).getText().toString());

        // vgButton opens the claim choice, and vgNegative takes the plain reward without a video:
        // 100 coins, with the double mark hidden.
        click(dialog, R.id.vgButton);
        click(dialog, R.id.vgNegative);
        assertEquals("100", ((TextView) dialog.findViewById(R.id.tvBonusCount)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ivDouble).getVisibility());
        assertEquals(100, coins());
        assertFalse(BonusViewModel.isAvailable(context));
        // The dialog closes itself some time after the claim; three seconds of looper time reach
        // that point.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(dialog.isFinishing());

        // Opened again the same day: today's bonus is shown claimed and cannot be claimed again.
        DailyBonusDialog again = open(false);
        RecyclerView list2 = again.findViewById(R.id.rvBonus);
        assertEquals(View.VISIBLE, list2.getChildAt(0).findViewById(R.id.ivMask).getVisibility());
        click(again, R.id.vgButton);
        // With today already claimed, vgButton brings up no choice, so vgNegative is absent and
        // the balance stays at 100.
        assertTrue(again.findViewById(R.id.vgNegative) == null);
        assertEquals(100, coins());
    }

    @Test
    public void watchedVideoDoublesTheBonus() {
        DailyBonusDialog dialog = open(true);
        // With ads served, AdManager reports an ad available, and the first day shows its glow.
        assertTrue(AdManager.getInstance().getAdAvailable().getValue());
        RecyclerView list = dialog.findViewById(R.id.rvBonus);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivGlow).getVisibility());

        click(dialog, R.id.vgButton);
        click(dialog, R.id.vgPositive);
        // The positive button is disabled once tapped.
        assertFalse(dialog.findViewById(R.id.vgPositive).isEnabled());
        RewardedVideoAd video = MobileAds.a(context);
        // Earning the reward and then closing the video grants the doubled 200 coins; the looper
        // must run to apply the posted result.
        video.earn();
        video.close();
        shadowOf(getMainLooper()).idle();
        assertEquals("200", ((TextView) dialog.findViewById(R.id.tvBonusCount)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivDouble).getVisibility());
        assertEquals(200, coins());
    }

    @Test
    public void seventhDayInARowGivesTheVictoryBonusAndAGapStartsAgain() {
        SharedPreferences prefs = context.getSharedPreferences("daily_bonus", Context.MODE_PRIVATE);
        // claim_day set to yesterday with claim_index 5 makes today's claim the seventh in a row.
        long today = LocalDate.now().toEpochDay();
        prefs.edit().putLong("claim_day", today - 1).putInt("claim_index", 5).commit();
        DailyBonusDialog dialog = open(false);
        click(dialog, R.id.vgButton);
        click(dialog, R.id.vgNegative);
        // The seventh day pays no coins. It sets victory_count to 3 instead.
        assertEquals("+100% coins on your next 3 wins!", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(0, coins());
        assertEquals(3, prefs.getInt("victory_count", 0));
        click(dialog, R.id.vgDone);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isFinishing());

        // A claim_day two days back breaks the streak, so despite claim_index 3 the claim pays the
        // first day's 100 coins; done_day is removed to reopen today after the first claim.
        prefs.edit().putLong("claim_day", today - 2).putInt("claim_index", 3).remove("done_day").commit();
        DailyBonusDialog later = open(false);
        click(later, R.id.vgButton);
        click(later, R.id.vgNegative);
        assertEquals("100", ((TextView) later.findViewById(R.id.tvBonusCount)).getText().toString());
    }
}
