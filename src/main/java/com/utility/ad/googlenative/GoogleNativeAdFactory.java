/*
 * Turns JSON ad config entries of type "google-native" into banner or interstitial ad objects for
 * the AdParser pipeline. Any other type, or a missing required key, yields null, and reward
 * entries are never produced.
 */
package com.utility.ad.googlenative;

import org.json.JSONException;
import org.json.JSONObject;

import com.utility.ad.AdManager;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.core.BaseAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.reward.RewardAd;

public class GoogleNativeAdFactory extends AdParser {

    @Override
    public BannerAd parseBanner(JSONObject jsonObject) {
        try {
            if (! "google-native".equals(jsonObject.getString("type"))) {
                return null;
            }
            // getString throws JSONException when "id" is missing; the catch below turns that into
            // null.
            String unitId = jsonObject.getString("id");
            // optInt gives 0 when "valid" is absent, and the value becomes the banner's
            // bannerType.
            int valid = jsonObject.optInt("valid");
            return new GoogleNativeBannerAd(AdManager.getContext(), unitId, valid);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public BaseAd parseInterstitial(JSONObject jsonObject) {
        try {
            // Same type check as the banner path, so one entry can produce either kind of ad.
            if (! "google-native".equals(jsonObject.getString("type"))) {
                return null;
            }
            final String unitId = jsonObject.getString("id");
            return new GoogleNativeInterstitialAd(AdManager.getContext(), unitId);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RewardAd parseReward(JSONObject jsonObject) {
        return null;
    }
}
