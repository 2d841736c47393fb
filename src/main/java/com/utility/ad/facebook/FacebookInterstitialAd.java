/*
 * Wraps a Facebook InterstitialAd as a retryable ad and forwards SDK callbacks to the base class's
 * shown, closed, failed, loaded and clicked handlers. Each successful load schedules a fresh load
 * one hour later on a Handler, so a cached ad is replaced periodically. The displayed flag blocks
 * loading while the ad is on screen. Each load request cancels any pending timer and logs a Flurry
 * event.
 */
package com.utility.ad.facebook;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.utility.ad.core.RetryableAd;
import com.utility.ad.ordering.AdUnit;

import java.util.HashMap;
import java.util.Map;

public class FacebookInterstitialAd extends RetryableAd {
    private final InterstitialAd interstitialAd;
    /**
     * Created on the constructing thread, whose Looper runs the hourly reload, so construction
     * needs a thread with a Looper.
     */
    private Handler handler;
    private Runnable reloadTask;
    /**
     * True while the interstitial is on screen; loadAd does nothing then.
     */
    private boolean displayed = false;

    FacebookInterstitialAd(Context context, String placementId) {
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Set before onAdShown so loads triggered from the shown handler are ignored.
                displayed = true;
                onAdShown(FacebookInterstitialAd.this, "facebook", ad.getPlacementId());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                displayed = false;
                onAdClosed(FacebookInterstitialAd.this);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                onAdFailed(FacebookInterstitialAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onLoaded(FacebookInterstitialAd.this);
                // Reload the cached ad after an hour.
                handler.removeCallbacks(reloadTask);
                // 60 * 60 * 1000 = 3,600,000 ms, one hour; the removeCallbacks above ensures only
                // one timer is pending.
                handler.postDelayed(reloadTask, 60 * 60 * 1000);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClicked(FacebookInterstitialAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        reloadTask = new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        };

        handler = new Handler();
    }

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public boolean showIfLoaded() {
        // checkLoaded runs first, so the SDK show call happens only when the base class reports a
        // loaded ad; the result is the SDK's own boolean.
        return checkLoaded() && interstitialAd.show();
    }

    @Override
    protected void loadAd() {
        // A reload while the interstitial is showing would replace the ad in use, so it is skipped
        // until dismissal clears the flag.
        if (displayed) {
            return;
        }
        // Cancels a pending hourly reload so a manual load and the timer do not both request an
        // ad.
        handler.removeCallbacks(reloadTask);
        interstitialAd.loadAd();
        Map<String, String> params = new HashMap<>();
        params.put("id", getPlacementId());
        FlurryAgent.logEvent("InterAdRequest", params);
    }

    @Override
    protected boolean isLoaded() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public AdUnit.AdNetwork getNetwork() {
        return AdUnit.AdNetwork.ADP_FACEBOOK;
    }

    @Override
    public String getPlacementId() {
        return interstitialAd.getPlacementId();
    }
}
