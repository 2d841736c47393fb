/*
 * Puts the ad framework into a known state before each test. It clears a static rewarded ad left
 * in com.utility.ad.AdManager, sets MobileAds.serve and clears InterstitialAd.shown. It then runs
 * ConfigSwitch.init with the app's bundled ad config and the parser list. Tests call init before
 * they build any ad manager.
 */
package com.calvenex.game.solitaire.ad;

import com.calvenex.game.solitaire.util.AdConfig;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.utility.ConfigSwitch;
import com.utility.ad.admob.AdmobAdProvider;
import com.utility.ad.facebook.FacebookAdFactory;
import com.utility.ad.googlenative.GoogleNativeAdFactory;
import com.utility.ad.parser.PriorityAdParser;
import com.utility.ad.vungle.VungleAdFactory;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Sets the ads up as App does, from the bundled config; the config host is a closed local port. */
public final class TestAds {
    private TestAds() {
    }

    public static void init(boolean serve) {
        init(serve, "127.0.0.1:9");
    }

    /** As init(serve), with the config served from the given host. */
    public static void init(boolean serve, String host) {
        // A rewarded ad left by an earlier test in this process waits on that test's looper.
        try {
            // The field is reached by reflection and set to null; if it is missing or renamed, the
            // AssertionError fails the calling test at once.
            Field rewardedAd = com.utility.ad.AdManager.class.getDeclaredField("rewardedAd");
            rewardedAd.setAccessible(true);
            rewardedAd.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MobileAds.serve = serve;
        InterstitialAd.shown = null;
        // The host given here goes straight to ConfigSwitch, which passes it to the ConfigCenter
        // it builds.
        ConfigSwitch.getInstance().init(RuntimeEnvironment.getApplication(), host,
                AdConfig.buildAdConfigJson(), Arrays.asList(new PriorityAdParser(),
                        new AdmobAdProvider(), new FacebookAdFactory(), new VungleAdFactory(),
                        new GoogleNativeAdFactory()));
    }
}
