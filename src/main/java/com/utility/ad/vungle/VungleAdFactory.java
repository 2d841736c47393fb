/*
 * Creates Vungle interstitial and rewarded ad objects from JSON config entries and routes Vungle
 * SDK events back to them by placement id. The first accepted entry fixes appId, and entries with
 * a different app id are rejected. Interstitials are cached per placement, and a single rewarded
 * ad is kept. vungleListener looks up an event id among the interstitials first, then compares it
 * with the rewarded ad's id.
 */
package com.utility.ad.vungle;

import com.utility.ad.core.BaseAd;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.reward.RewardAd;
import com.vungle.publisher.VungleAdEventListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VungleAdFactory extends AdParser {

    private String appId;
    /**
     * Static, and read by both ad classes through isInitialized; their load and play calls do
     * nothing while it is false.
     */
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    private boolean sdkReady = false;
    /**
     * Keyed by placement id, the same id that SDK listener events carry.
     */
    private HashMap<String, VungleInterstitialAd> interstitialAds = new HashMap<>();
    /**
     * The one rewarded ad. Later reward entries return it whatever their "place" value is.
     */
    private VungleRewardedAd rewardedAd = null;

    @Override
    public BannerAd parseBanner(JSONObject jsonObject) {
        return null;
    }

    @Override
    public BaseAd parseInterstitial(JSONObject jsonObject) {
        try {
            if (! "vungle".equals(jsonObject.getString("type"))) {
                return null;
            }
            String appId = jsonObject.getString("appid");
            String placeId = jsonObject.getString("place");
            // Only a single Vungle app id is accepted.
            if (this.appId != null && ! appId.equals(this.appId)) {
                return null;
            }
            this.appId = appId;

            // A repeated placement returns the cached object, so the ad handed out and the one the
            // listener notifies are the same instance.
            if (interstitialAds.containsKey(placeId)) {
                return interstitialAds.get(placeId);
            }
            final VungleInterstitialAd interstitialAd = new VungleInterstitialAd(appId, placeId);
            interstitialAds.put(placeId, interstitialAd);
            return interstitialAd;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RewardAd parseReward(JSONObject jsonObject) {
        try {
            if (! "vungle".equals(jsonObject.getString("type"))) {
                return null;
            }
            String appId = jsonObject.getString("appid");
            String placeId = jsonObject.getString("place");
            // Only a single Vungle app id is accepted.
            if (VungleAdFactory.this.appId != null && ! appId.equals(VungleAdFactory.this.appId)) {
                return null;
            }
            VungleAdFactory.this.appId = appId;

            // Once created, this object is returned for every later reward entry, and that entry's
            // "place" is ignored.
            if (rewardedAd != null) {
                return rewardedAd;
            }
            rewardedAd = new VungleRewardedAd(appId, placeId);
            return rewardedAd;
        } catch (JSONException e) {
            return null;
        }
    }

    private VungleAdEventListener vungleListener = new VungleAdEventListener() {
        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            // An interstitial match wins; the rewarded branch only runs for ids absent from the
            // map.
            VungleInterstitialAd ad = interstitialAds.get(id);
            if (ad != null) {
                // The click is reported before the close, so the close is always the last event
                // for that ad.
                if (isCTAClicked) {
                    ad.onClicked(ad);
                }
                ad.onAdClosed(ad);
                return;
            }
            if (rewardedAd == null || ! rewardedAd.getId().equals(id)) {
                return;
            }
            // The reward is granted only when completed is true; the close is reported for every
            // matching rewarded ad either way.
            if (completed) {
                rewardedAd.onRewardEarned(rewardedAd);
            }
            if (isCTAClicked) {
                rewardedAd.onRewardedAdClicked(rewardedAd);
            }
            rewardedAd.onRewardedAdClosed(rewardedAd);
        }

        @Override
        public void onAdStart(String id) {
            final VungleInterstitialAd ad = interstitialAds.get(id);
            if (ad != null) {
                ad.onAdShown(ad, "vungle", id);
                return;
            }
            // Ids that match neither kind are ignored.
            if (rewardedAd != null && rewardedAd.getId().equals(id)) {
                rewardedAd.onAdShown(rewardedAd, "vungle", id);
            }
        }

        @Override
        public void onUnableToPlayAd(String id, String reason) {

        }

        @Override
        public void onAdAvailabilityUpdate(String id, boolean isAdAvailable) {
            final VungleInterstitialAd ad = interstitialAds.get(id);
            if (ad != null) {
                // Availability maps to onLoaded or onAdFailed. The rewarded path uses
                // onRewardedAdLoaded for success but plain onAdFailed for failure.
                if (isAdAvailable) {
                    ad.onLoaded(ad);
                } else {
                    ad.onAdFailed(ad);
                }
                return;
            }
            if (rewardedAd == null || !rewardedAd.getId().equals(id)) {
                return;
            }
            if (isAdAvailable) {
                rewardedAd.onRewardedAdLoaded(rewardedAd);
            } else {
                rewardedAd.onAdFailed(rewardedAd);
            }
        }
    };

}
