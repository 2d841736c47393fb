/*
 * Parses a Vungle interstitial from JSON so the factory has a placement. It then reads the private
 * vungleListener by reflection and feeds it availability, start and end events for a different
 * placement. There is no assertion after that, so the test passes when none of those calls throws
 * while no rewarded ad exists.
 */
package com.utility.ad.vungle;

import static org.junit.Assert.assertNotNull;

import com.vungle.publisher.VungleAdEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VungleAdFactoryTest {
    @Test
    public void eventsForAnotherPlacementAreIgnoredWithoutARewardedAd() throws Exception {
        VungleAdFactory factory = new VungleAdFactory();
        assertNotNull(factory.parseInterstitial(
                new JSONObject("{\"type\":\"vungle\",\"appid\":\"app\",\"place\":\"inter\"}")));
        // The field is found by name at run time, so renaming it breaks this test only when it
        // runs.
        Field field = VungleAdFactory.class.getDeclaredField("vungleListener");
        field.setAccessible(true);
        VungleAdEventListener sdk = (VungleAdEventListener) field.get(factory);
        sdk.onAdAvailabilityUpdate("other", true);
        sdk.onAdStart("other");
        sdk.onAdEnd("other", true, false);
    }
}
