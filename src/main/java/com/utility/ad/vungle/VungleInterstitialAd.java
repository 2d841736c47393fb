/*
 * Vungle interstitial driven by RetryableAd. loadAd asks the VunglePub singleton to load the
 * placement and logs the request to Flurry, isLoaded asks the SDK whether the placement is
 * playable, and showIfLoaded plays it. Load results arrive through VungleAdFactory's listener, not
 * here.
 */
package com.utility.ad.vungle;

import com.flurry.android.FlurryAgent;
import com.utility.Logger;
import com.utility.ad.core.RetryableAd;
import com.utility.ad.ordering.AdUnit;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

class VungleInterstitialAd extends RetryableAd {

    private String placementId;

    VungleInterstitialAd(String appId, String placeId) {
        this.placementId = placeId;
    }

    @Override
    public String getName() {
        return "vungle";
    }

    @Override
    protected void loadAd() {
        // Before SDK initialization this returns silently, with no request, no log event and no
        // failure reported.
        if (! VungleAdFactory.isInitialized()) {
            return;
        }
        final VunglePub pub = VunglePub.getInstance();
        pub.loadAd(placementId);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getPlacementId());
        FlurryAgent.logEvent("InterAdRequest", params);
        Logger.info(String.format("reload Vungle inter ad, decs: %s", getName()));
    }

    @Override
    protected boolean isLoaded() {
        // Nothing is cached; each call asks the SDK for the placement's current state.
        return VunglePub.getInstance().isAdPlayable(placementId);
    }

    @Override
    public boolean showIfLoaded() {
        // Playback starts here when the SDK is initialized and checkLoaded() passes. true means
        // playAd was called.
        if (VungleAdFactory.isInitialized() && this.checkLoaded()) {
            VunglePub pub = VunglePub.getInstance();
            // Playback uses the SDK's global ad config.
            pub.playAd(placementId, pub.getGlobalAdConfig());
            return true;
        }
        return false;
    }

    @Override
    public AdUnit.AdNetwork getNetwork() {
        return AdUnit.AdNetwork.ADP_VUNGLE;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

}
