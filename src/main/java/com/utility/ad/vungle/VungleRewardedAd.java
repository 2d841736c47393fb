/*
 * Vungle rewarded ad built on AbstractRewardAd. load requests the placement through VunglePub and
 * logs to Flurry, isLoaded queries the SDK, and show plays the ad when the SDK is initialized and
 * isReady passes. getId returns the placement id, which VungleAdFactory compares with SDK event
 * ids.
 */
package com.utility.ad.vungle;

import com.flurry.android.FlurryAgent;
import com.utility.Logger;
import com.utility.ad.reward.AbstractRewardAd;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

public class VungleRewardedAd extends AbstractRewardAd {
    private String placementId;

    VungleRewardedAd(String appId, String placeId) {
        this.placementId = placeId;
    }

    @Override
    public String getDescription() {
        return "vungle";
    }

    @Override
    protected boolean isLoaded() {
        return VunglePub.getInstance().isAdPlayable(placementId);
    }

    @Override
    public boolean show() {
        // When either check fails, nothing plays and false is returned.
        if (VungleAdFactory.isInitialized() && isReady()) {
            VunglePub pub = VunglePub.getInstance();
            pub.playAd(placementId, pub.getGlobalAdConfig());
            return true;
        }
        return false;
    }

    @Override
    public String getId() {
        return placementId;
    }

    @Override
    protected void load() {
        // Skipped silently before SDK initialization, with no failure reported.
        if (! VungleAdFactory.isInitialized()) {
            return;
        }
        // Availability arrives later through VungleAdFactory's onAdAvailabilityUpdate, matched by
        // this placement id.
        VunglePub.getInstance().loadAd(placementId);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getId());
        FlurryAgent.logEvent("RewardedAdRequest", params);
        Logger.info(String.format("reload Vungle reward ad, decs: %s", getDescription()));
    }
}
