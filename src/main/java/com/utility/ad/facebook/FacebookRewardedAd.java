/*
 * Wraps a Facebook RewardedVideoAd as a reward ad, mapping SDK callbacks to the base class's
 * loaded, clicked, shown, closed, reward-earned and failed handlers. The shown notification comes
 * from the SDK's impression log rather than a display callback. As with the interstitial, each
 * successful load schedules another load an hour later on a Handler, and each load cancels that
 * pending timer and logs a Flurry event.
 */
package com.utility.ad.facebook;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.flurry.android.FlurryAgent;
import com.utility.ad.reward.AbstractRewardAd;

import java.util.HashMap;
import java.util.Map;

public class FacebookRewardedAd extends AbstractRewardAd {

    /**
     * Kept separately so onAdShown can report the id given at construction.
     */
    private String placementId;
    private RewardedVideoAd rewardedAd;
    private Handler handler;
    private Runnable reloadTask;

    FacebookRewardedAd(Context context, String id) {
        placementId = id;
        rewardedAd = new RewardedVideoAd(context, id);
        rewardedAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdFailed(FacebookRewardedAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onRewardedAdLoaded(FacebookRewardedAd.this);
                // Reload the cached ad after an hour.
                handler.removeCallbacks(reloadTask);
                // 3,600,000 ms is one hour; only one reload timer is pending because of the
                // removeCallbacks above.
                handler.postDelayed(reloadTask, 60 * 60 * 1000);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onRewardedAdClicked(FacebookRewardedAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression, not a display event, is what marks this ad as shown.
                onAdShown(FacebookRewardedAd.this, "facebook", placementId);
            }

            @Override
            public void onRewardedVideoClosed() {
                onRewardedAdClosed(FacebookRewardedAd.this);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion of the video, not closing it, grants the reward; the two arrive as
                // separate callbacks.
                onRewardEarned(FacebookRewardedAd.this);
            }
        });
        reloadTask = new Runnable() {
            @Override
            public void run() {
               load();
            }
        };
        // Bound to the constructing thread's Looper, which later runs reloadTask.
        handler = new Handler();
    }

    @Override
    public String getDescription() {
        return "facebook";
    }

    @Override
    public boolean show() {
        // isReady from the base class is checked before the SDK show, so show returns false
        // without calling the SDK when nothing is ready.
        return isReady() && rewardedAd.show();
    }

    @Override
    public String getId() {
        return rewardedAd.getPlacementId();
    }

    @Override
    protected void load() {
        handler.removeCallbacks(reloadTask);
        rewardedAd.loadAd();
        Map<String, String> params = new HashMap<>();
        params.put("id", getId());
        FlurryAgent.logEvent("RewardedAdRequest", params);
    }

    @Override
    protected boolean isLoaded() {
        return rewardedAd.isAdLoaded();
    }
}
