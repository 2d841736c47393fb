/*
 * Base for reward ads that reload themselves. Each RewardAdListener callback is forwarded to the
 * outer listener, and show and click events are logged to Flurry. A failure schedules a retried
 * load 30 seconds later. A load restores the retry budget. Once the budget runs out the ad stops
 * retrying until isReady or setListener restarts it. Subclasses supply load and isLoaded.
 */
package com.utility.ad.reward;

import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.utility.Logger;
import com.utility.ad.AdManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRewardAd extends RewardAd implements RewardAdListener {
    protected RewardAdListener listener;

    /**
     * Non-null only while a retry run is waiting, which keeps a second one from being scheduled.
     */
    private Handler retryHandler;
    private int maxRetries = 3;
    private int retryCount = 0;
    /**
     * Set when the retry budget has run out; reset clears it.
     */
    private boolean exhausted;

    private void logFlurry(String event) {
        // No event is sent while AdManager.adTimeout is -1; otherwise it goes out as "place"
        // together with the ad's id.
        if (AdManager.adTimeout == -1) return;
        Map<String, String> flurryMap = new HashMap<>();
        flurryMap.put("id", getId());
        flurryMap.put("place", String.valueOf(AdManager.adTimeout));
        FlurryAgent.logEvent(event, flurryMap);
    }

    @Override
    public void onRewardedAdLoaded(RewardAd rewardAd) {
        if (listener != null) {
            listener.onRewardedAdLoaded(rewardAd);
        }
        // A load restores the full retry budget for the next failure.
        reset();
    }

    @Override
    public void onAdShown(RewardAd rewardAd, String adName, String adId) {
        if (listener != null) {
            listener.onAdShown(rewardAd, adName, adId);
        }
        logFlurry("RewardedAdShow");
    }

    @Override
    public final void setListener(RewardAdListener listener) {
        this.listener = listener;
        // Setting a listener also restores the retry budget and starts a load at once.
        reset();
        load();
    }

    private void reset() {
        exhausted = false;
        retryCount = 0;
    }

    @Override
    public void onAdFailed(RewardAd rewardAd) {
        if (listener != null) {
            listener.onAdFailed(rewardAd);
        }
        // Failures that arrive while a retry is already pending are only forwarded.
        if (retryHandler != null) {
            return;
        }
        retryHandler = new Handler();
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!exhausted) {
                    String message;
                    // After 3 retries the ad is marked exhausted and stops retrying. A later
                    // isReady call or setListener starts it again.
                    if (retryCount < maxRetries) {
                        retryCount++;
                        load();
                        message = String.format("RewardAD retry load %d times, desc %s",
                                retryCount, getDescription());
                    } else {
                        retryCount = 0;
                        exhausted = true;
                        message = String.format("RewardAD retry load final, desc %s",
                                getDescription());
                    }
                    Logger.log(message);
                }
                // Cleared in every case, so a later failure can schedule another run; while
                // exhausted, that run does nothing.
                retryHandler = null;
            }
        }, 30 * 1000L);
    }

    @Override
    public void onRewardEarned(RewardAd rewardAd) {
        if (listener != null) {
            listener.onRewardEarned(rewardAd);
        }
    }

    @Override
    public void onRewardedAdClicked(RewardAd rewardAd) {
        if (listener != null) {
            listener.onRewardedAdClicked(rewardAd);
        }
        logFlurry("RewardedAdClick");
    }

    @Override
    public void onRewardedAdClosed(RewardAd rewardAd) {
        // Starts loading the next ad before the listener hears of the close.
        load();
        if (listener != null) {
            listener.onRewardedAdClosed(rewardAd);
        }
    }

    protected abstract boolean isLoaded();

    protected abstract void load();

    @Override
    public final boolean isReady() {
        if (isLoaded()) {
            return true;
        }
        // An exhausted ad restarts here, but this call still returns false; only a later call can
        // see the new load.
        if (exhausted) {
            reset();
            load();
        }
        return false;
    }
}
