/*
 * Base for turning one JSON ad entry into a banner, interstitial or reward ad.
 */
package com.utility.ad.parser;

import com.utility.ad.banner.BannerAd;
import com.utility.ad.core.BaseAd;
import com.utility.ad.reward.RewardAd;

import org.json.JSONObject;

public abstract class AdParser {
    public abstract BannerAd parseBanner(JSONObject adJson);

    public abstract BaseAd parseInterstitial(JSONObject adJson);

    public abstract RewardAd parseReward(JSONObject adJson);

    /**
     * By default a parser reports itself disabled and returns level -1 for any id.
     */
    public boolean isEnabled() {
        return false;
    }

    public int getLevel(int adId) {
        return -1;
    }
}
