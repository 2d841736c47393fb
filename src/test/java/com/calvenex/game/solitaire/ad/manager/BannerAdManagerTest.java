/*
 * Robolectric tests of BannerAdManager, built from the portrait and landscape banners of the
 * bundled config, and of the house ad, DefaultAdView. Every test attaches its views to one shared
 * FrameLayout, and the listener records each callback as a string in events, so an assertion can
 * check which callbacks fired and in what order. tearDown sets MobileAds.serve back to false.
 */
package com.calvenex.game.solitaire.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvenex.game.solitaire.ad.DefaultAdView;
import com.calvenex.game.solitaire.ad.TestAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.utility.ad.AdManager;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.BannerAdListener;
import com.utility.ad.banner.PriorityBannerAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerAdManagerTest {
    private final List<String> events = new ArrayList<>();
    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        MobileAds.serve = false;
    }

    /**
     * Checks that the portrait banner is a PriorityBannerAd, wraps both banners in a manager set
     * to portrait, and shows it. Idling the looper afterwards lets the loads settle before the
     * caller asserts.
     */
    private BannerAdManager attachBanner() {
        BannerAd port = AdManager.getAdView("portBanner");
        assertTrue(port instanceof PriorityBannerAd);
        BannerAdManager banner = new BannerAdManager(Configuration.ORIENTATION_PORTRAIT, port,
                AdManager.getAdView("landBanner"));
        banner.setListener(new BannerAdListener() {
            @Override public void onLoaded(BannerAd bannerAd) { events.add("loaded"); }
            @Override public void onAdFailed(BannerAd bannerAd) { events.add("failed"); }
            @Override public void onClicked(BannerAd bannerAd) { events.add("clicked"); }
        });
        banner.show(container);
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    @Test
    public void withEveryNetworkFailingTheBannerFailsAndTheHouseAdStaysVisible() {
        TestAds.init(false);
        BannerAdManager banner = attachBanner();
        DefaultAdView houseAd = new DefaultAdView(RuntimeEnvironment.getApplication());
        // The house ad gets no listener, so events holds only the banner's callbacks.
        houseAd.setListener(null);
        houseAd.show(container);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("failed"), events);
        assertFalse(banner.isReady());
        // While none of the seven children has loaded, the last one (google-native) is shown.
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);
        // Child 1 is the house ad, added after the banner; it must be visible and have an image
        // even though every banner failed.
        ImageView image = (ImageView) container.getChildAt(1);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void aServedBannerShowsTheFirstLoadedChild() {
        TestAds.init(true);
        BannerAdManager banner = attachBanner();

        // With serving on there is exactly one loaded callback and a single child, the AdView, and
        // the native view seen in the failing case is not attached.
        assertEquals(List.of("loaded"), events);
        assertTrue(banner.isReady());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void theHouseAdRotatesAgainAfterAPauseAndResume() {
        DefaultAdView houseAd = new DefaultAdView(RuntimeEnvironment.getApplication());
        // onResume before show, then onPause and onResume again, follow an activity's lifecycle;
        // the test expects the value under discnt to change within 30 s of the last resume.
        houseAd.onResume(null);
        houseAd.setListener(null);
        houseAd.show(container);
        shadowOf(Looper.getMainLooper()).idle();
        houseAd.onPause(null);
        houseAd.onResume(null);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ladsp", Context.MODE_PRIVATE);
        // The value is read right after the resume, so a change seen after 30 s of looper time
        // comes from rotation that started again after the pause.
        String shown = prefs.getString("discnt", null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotEquals(shown, prefs.getString("discnt", null));
    }
}
