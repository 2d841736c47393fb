/*
 * Turns JSON ad configuration entries into Facebook banner, interstitial and rewarded ad objects.
 * Each parse method checks that the "type" field equals "facebook" and then builds the matching ad
 * from the "id" field and the shared context from AdManager. Any other type, or a JSONException
 * from a missing "type" or "id" field, is swallowed and yields null.
 */
package com.utility.ad.facebook;

import com.utility.ad.AdManager;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.core.BaseAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.reward.RewardAd;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAdFactory extends AdParser {

    @Override
    public BannerAd parseBanner(JSONObject object) {
        try {
            // getString throws when "type" is absent, so such an entry lands in the empty catch
            // and returns null instead of failing.
            if ("facebook".equals(object.getString("type"))) {
                String id = object.getString("id");
                // optInt gives 0 when "valid" is absent or not numeric, so the banner is then
                // built with 0.
                int valid = object.optInt("valid");
                return new FacebookBannerAd(AdManager.getContext(), id, valid);
            }
        } catch (JSONException e) {

        }
        return null;
    }

    @Override
    public BaseAd parseInterstitial(JSONObject object) {
        try {
            if ("facebook".equals(object.getString("type"))) {
                String id = object.getString("id");
                return new FacebookInterstitialAd(AdManager.getContext(), id);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public RewardAd parseReward(JSONObject object) {
        try {
            if ("facebook".equals(object.getString("type"))) {
                String id = object.getString("id");
                return new FacebookRewardedAd(AdManager.getContext(), id);
            }
        } catch (JSONException e) {
        }
        return null;
    }
}
