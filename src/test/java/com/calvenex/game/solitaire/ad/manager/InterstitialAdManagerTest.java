/*
 * Robolectric test of an InterstitialAdManager built from the bundled portrait and landscape
 * interstitials. It must refuse to show while loads fail, pick up the load retried 30 s later once
 * MobileAds.serve is on, and pass the close on to its listener. tearDown clears both static
 * fields, so no served flag or recorded ad leaks into the next test.
 */
package com.calvenex.game.solitaire.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;

import com.calvenex.game.solitaire.ad.TestAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.utility.ad.AdManager;
import com.utility.ad.core.AdListener2;
import com.utility.ad.core.BaseAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialAdManagerTest {
    private int closed;

    @After
    public void tearDown() {
        MobileAds.serve = false;
        InterstitialAd.shown = null;
    }

    @Test
    public void failedLoadIsRetriedThenShowIfReadyShowsAndReportsTheClose() {
        TestAds.init(false);
        InterstitialAdManager manager = new InterstitialAdManager(
                Configuration.ORIENTATION_PORTRAIT, AdManager.getInterstitial("portInterstitial"),
                AdManager.getInterstitial("landInterstitial"));
        // Only onAdClosed is counted; the other callbacks are left empty because this test asserts
        // nothing about them.
        manager.setListener(new AdListener2() {
            @Override public void onLoaded(BaseAd ad) { }
            @Override public void onAdShown(BaseAd ad, String desc, String id) { }
            @Override public void onAdFailed(BaseAd ad) { }
            @Override public void onClicked(BaseAd ad) { }
            @Override public void onAdClosed(BaseAd ad) { closed++; }
        });
        // Idling lets the first load fail before showIfReady, which must then return false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.showIfReady());

        MobileAds.serve = true;
        // The 30 s of looper time covers the retry delay, so the retried load runs while serving
        // is on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(manager.showIfReady());
        assertNotNull(InterstitialAd.shown);
        // Closing the ad recorded in InterstitialAd.shown must call onAdClosed exactly once.
        InterstitialAd.shown.close();
        assertEquals(1, closed);
    }
}
