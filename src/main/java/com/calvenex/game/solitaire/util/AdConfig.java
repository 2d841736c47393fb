/*
 * Builds the ad placement configuration and returns it as one JSON string. Each placement is
 * either a single source object or a "priority" object whose "ad" array lists candidate sources,
 * each with a "type" and an "id". Banner entries also carry a "valid" value of 30. The portrait
 * and landscape keys share the same banner, interstitial and settings objects, so both
 * orientations get identical content. If any put throws, the method prints the stack trace and
 * returns a JSON object with an empty "ad" map instead of passing the exception on.
 */
package com.calvenex.game.solitaire.util;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    /**
     * Unit id table indexed from zero; buildAdConfigJson reads only element 0.
     */
    private static final String[] primaryAdIds = new String[] {
            "ADMOB_UNIT_ID_1",
            "ADMOB_UNIT_ID_1",
            "ADMOB_UNIT_ID_1"
    };

    private static final String[] secondaryAdIds = new String[] {
            "ADMOB_UNIT_ID_1",
            "ADMOB_UNIT_ID_1",
            "ADMOB_UNIT_ID_1"
    };

    /**
     * Returns text of the form {"ad":{...}} with seven placement keys, so callers must parse it
     * again to get JSON objects.
     */
    public static String buildAdConfigJson() {
        try {

            // banner
            JSONArray bannerArray = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "facebook").put("id", "").put("valid", 30),
                    new JSONObject().put("type", "google").put("id", primaryAdIds[0]).put("valid", 30),
                    new JSONObject().put("type", "facebook").put("id", "").put("valid", 30),
                    new JSONObject().put("type", "google").put("id", primaryAdIds[0]).put("valid", 30),
                    new JSONObject().put("type", "facebook").put("id", "").put("valid", 30),
                    new JSONObject().put("type", "google").put("id", primaryAdIds[0]).put("valid", 30),
                    new JSONObject().put("type", "google-native").put("id", primaryAdIds[0]).put("valid", 30)
            ));
            // JSONArray keeps insertion order, so the seven banner sources stay in the sequence
            // listed above: two source types alternating three times, then one "google-native"
            // entry.
            JSONObject banner = new JSONObject().put("type", "priority").put("ad", bannerArray);

            // interstitial
            JSONArray interstitialArray = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "facebook").put("id", ""),
                    new JSONObject().put("type", "google").put("id", primaryAdIds[0]),
                    new JSONObject().put("type", "facebook").put("id", ""),
                    new JSONObject().put("type", "google").put("id", primaryAdIds[0]),
                    new JSONObject().put("type", "facebook").put("id", ""),
                    new JSONObject().put("type", "google").put("id", primaryAdIds[0]),
                    new JSONObject().put("type", "google-native").put("id", primaryAdIds[0])
            ));
            JSONObject interstitial = new JSONObject().put("type", "priority").put("ad", interstitialArray);

            // The settings-screen interstitial is a single fixed source rather than a priority
            // list, so it has no "ad" array to walk.
            JSONObject settingInterstitial = new JSONObject().put("type", "google").put("id", "ADMOB_UNIT_ID_2");

            // Rewarded
            JSONArray rewardedArray = new JSONArray(Arrays.asList(
                    (new JSONObject()).put("type", "facebook").put("id", "FACEBOOK_PLACEMENT_ID"),
                    (new JSONObject()).put("type", "google").put("id", "ADMOB_UNIT_ID_3")
            ));
            JSONObject rewarded = new JSONObject().put("type", "priority")
                    .put("ad", rewardedArray);

            // The same JSONObject instance is put under each portrait/landscape pair, so the
            // serialized output repeats identical content under both keys.
            JSONObject adObject = new JSONObject()
                    .put("portBanner", banner)
                    .put("landBanner", banner)

                    .put("portInterstitial", interstitial)
                    .put("landInterstitial", interstitial)

                    .put("settingPortInter", settingInterstitial)
                    .put("settingLandInter", settingInterstitial)

                    .put("_rewarded", rewarded);
            return new JSONObject().put("ad", adObject).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback keeps the top-level "ad" key, so a parser that looks it up still finds
            // an object, only an empty one.
            return "{\"ad\":{}}";
        }

    }

}
