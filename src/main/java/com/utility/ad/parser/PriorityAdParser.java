/*
 * Builds priority wrappers from JSON entries whose "type" is "priority". Each element of the "ad"
 * array is turned into a child by AdManager. The children, in array order, become a
 * PriorityBannerAd, a PriorityAd or a PriorityRewardAd. Entries of another type, or JSON that
 * lacks a required key, produce null.
 */
package com.utility.ad.parser;

import com.utility.ad.AdManager;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.PriorityBannerAd;
import com.utility.ad.core.BaseAd;
import com.utility.ad.core.PriorityAd;
import com.utility.ad.reward.PriorityRewardAd;
import com.utility.ad.reward.RewardAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriorityAdParser extends AdParser {

    @Override
    public BannerAd parseBanner(JSONObject adJson) {
        try {
            // An accepted entry looks like {"type":"priority","ad":[{...},{...}]}. getString
            // throws JSONException when "type" is missing, and the catch turns that into null.
            if (!"priority".equals(adJson.getString("type"))) {
                return null;
            }
            JSONArray jsonArray = adJson.getJSONArray("ad");
            List<BannerAd> result = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                BannerAd ad = AdManager.createAdView(jsonArray.getJSONObject(i));
                // Elements AdManager cannot build are skipped, so the wrapper can hold fewer
                // children than the array, or none.
                if (ad != null) {
                    result.add(ad);
                }
            }
            return new PriorityBannerAd(result);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public BaseAd parseInterstitial(JSONObject adJson) {
        try {
            if (!"priority".equals(adJson.getString("type"))) {
                return null;
            }
            JSONArray jsonArray = adJson.getJSONArray("ad");
            List<BaseAd> result = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseAd ad = AdManager.createInterstitial(jsonArray.getJSONObject(i));
                if (ad != null) {
                    result.add(ad);
                }
            }
            PriorityAd priorityAd = new PriorityAd(result);
            // opt_level is optional. "id" and "provider" set the level, and any other value leaves
            // the wrapper's default level.
            if (adJson.has("opt_level")) {
                String optLevel = adJson.getString("opt_level");
                if (optLevel.equals("id")) {
                    priorityAd.setLevel(PriorityAd.PriorityLevel.ID_LEVEL);
                } else if (optLevel.equals("provider")) {
                    priorityAd.setLevel(PriorityAd.PriorityLevel.PROVIDER_LEVEL);
                }
            }
            return priorityAd;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RewardAd parseReward(JSONObject adJson) {
        try {
            if (!"priority".equals(adJson.getString("type"))) {
                return null;
            }
            JSONArray jsonArray = adJson.getJSONArray("ad");
            List<RewardAd> result = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                RewardAd ad = AdManager.createRewardedAd(jsonArray.getJSONObject(i));
                // Failed builds are skipped here as for banners, so the reward wrapper can also
                // end up with no children.
                if (ad != null) {
                    result.add(ad);
                }
            }
            return new PriorityRewardAd(result);
        } catch (JSONException e) {
            return null;
        }
    }
}
