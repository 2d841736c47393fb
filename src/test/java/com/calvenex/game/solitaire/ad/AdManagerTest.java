/*
 * Robolectric test of the game's rewarded-ad flow: a failed load, a retry 30 s later, a reward
 * paid only when it was earned before the close, and a reload after the close. The two counters
 * record which of showRewardAd's two actions ran. tearDown sets MobileAds.serve back to false, the
 * value TestAds.init(false) uses, so a served flag from this test does not reach the next one.
 */
package com.calvenex.game.solitaire.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {
    private int rewarded;
    private int cancelled;

    @After
    public void tearDown() {
        MobileAds.serve = false;
    }

    private void show() {
        AdManager.getInstance().showRewardAd(AdManager.RewardSource.MAGIC, () -> rewarded++,
                () -> cancelled++);
    }

    @Test
    public void rewardIsGrantedOnlyWhenEarnedAndCancelRunsOtherwise() {
        TestAds.init(false);
        AdManager.init(RuntimeEnvironment.getApplication());
        // Idling the main looper lets the load started by init finish, and fail, before the first
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing loaded: the cancel runs at once.
        show();
        assertEquals(1, cancelled);
        // With nothing loaded, the availability LiveData must read false, and the failed show
        // counts as one cancel.
        assertFalse(AdManager.getInstance().getAdAvailable().getValue());

        // The failed load is retried 30 s later, and this time the network serves.
        MobileAds.serve = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(AdManager.getInstance().getAdAvailable().getValue());

        RewardedVideoAd video = MobileAds.a(RuntimeEnvironment.getApplication());
        show();
        video.earn();
        assertTrue(AdManager.getInstance().isRewardEarned());
        video.close();
        assertEquals(1, rewarded);
        assertEquals(1, cancelled);
        // The earned flag is cleared once the reward is paid, so it cannot carry over to the next
        // ad.
        assertFalse(AdManager.getInstance().isRewardEarned());

        // The closed ad reloads; closing the next one without earning cancels.
        shadowOf(Looper.getMainLooper()).idle();
        show();
        video.close();
        assertEquals(1, rewarded);
        assertEquals(2, cancelled);
    }
}
