/*
 * Tests the native banner and interstitial against an AdLoader whose static serve field decides
 * each load: null makes it fail, and a UnifiedNativeAd makes it succeed. Because the field is
 * static, tearDown clears it so a served ad cannot leak into the next test. Each test calls
 * TestAds.init before building an ad and idles the main looper so posted loads run.
 */
package com.utility.ad.googlenative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvenex.game.solitaire.ad.TestAds;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.BannerAdListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoogleNativeAdTest {
    /**
     * Counts onAdFailed calls over the whole banner test.
     */
    private int failed;

    @After
    public void tearDown() {
        AdLoader.serve = null;
    }

    @Test
    public void theBannerChecksAgainAfterAPauseAndResume() {
        TestAds.init(false);
        GoogleNativeBannerAd banner =
                new GoogleNativeBannerAd(RuntimeEnvironment.getApplication(), "native", 30);
        banner.setListener(new BannerAdListener() {
            @Override public void onLoaded(BannerAd bannerAd) { }
            @Override public void onAdFailed(BannerAd bannerAd) { failed++; }
            @Override public void onClicked(BannerAd bannerAd) { }
        });
        // The first idle runs the initial load, which fails because serve is null, so failed is 1
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        banner.onPause(null);
        banner.onResume(null);

        // The failure is skipped once, and the next check 35-45 s later loads again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        // The two failures are the first load and the one load 35-45 s later. Fifty seconds is
        // past the 45 s bound, so that load has run, and too short for one more, which would need
        // at least 70 s.
        assertEquals(2, failed);
    }

    @Test
    public void aDismissedInterstitialIsNotShownAgain() {
        TestAds.init(false);
        // Only a() returns text and every other field is null, so loading and showing must cope
        // with missing fields.
        AdLoader.serve = new UnifiedNativeAd() {
            @Override public CharSequence a() { return "Ad"; }
            @Override public CharSequence c() { return null; }
            @Override public Image d() { return null; }
            @Override public CharSequence f() { return null; }
            @Override public Double g() { return null; }
            @Override public CharSequence h() { return null; }
            @Override public CharSequence i() { return null; }
        };
        GoogleNativeInterstitialAd ad =
                new GoogleNativeInterstitialAd(RuntimeEnvironment.getApplication(), "native");
        ad.setListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle the served ad is loaded, so showIfLoaded reports true.
        assertTrue(ad.showIfLoaded());
        // The reload after the close fails, so no ad is left to show.
        AdLoader.serve = null;
        // Setting up and destroying the interstitial activity plays the close that starts the
        // reload.
        Robolectric.buildActivity(GoogleNativeInterstitialAdActivity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.showIfLoaded());
    }
}
