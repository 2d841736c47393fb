/*
 * Singleton that wraps the ad library's rewarded-ad API. init must run on the main thread before
 * getInstance is called, because the constructor sets LiveData values. showRewardAd stores the
 * source and the callbacks. The library listener then logs analytics, tracks the shown and earned
 * flags, and on close runs one callback and clears all of that state. adAvailable is refreshed
 * from the library's readiness after each load, failure and close.
 */
package com.calvenex.game.solitaire.ad;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.analytics.Analytics;
import com.utility.ad.reward.RewardAd;
import com.utility.ad.reward.RewardAdListener;

public class AdManager {
    public interface Callback {
        void call();
    }

    public enum RewardSource {
        /**
         * Passed to Analytics to tag which feature asked for the rewarded ad.
         */
        NONE, MAGIC, THEME, DRAW1, DRAW3
    }

    private static AdManager instance;

    private boolean rewardShown = false;
    private boolean rewardEarned = false;
    /**
     * Stays as the last requested source after a close, because only the flags and callbacks are
     * reset.
     */
    private RewardSource rewardSource = RewardSource.NONE;
    private Callback onRewardedCallback = null;
    private Callback onCancelCallback = null;

    private final MutableLiveData<Boolean> adAvailable = new MutableLiveData<>();

    private AdManager(Context context) {
        // Starts at false so observers get a definite value before any ad loads.
        adAvailable.setValue(false);
        com.utility.ad.AdManager.setRewardedListener(new RewardAdListener() {
            @Override
            public void onAdShown(RewardAd ad, String moduleId, String adId)  {
                Log.d("hhh","RewardAd onShow:"+ad.toString());
                Analytics.logRewardShown(rewardSource);
                rewardShown = true;
            }

            @Override
            public void onAdFailed(RewardAd ad) {
                Log.d("hhh","RewardAd onFailure:"+ad.toString());
                // A failure may still leave another rewarded ad ready, so readiness is queried
                // again rather than set to false.
                adAvailable.setValue(com.utility.ad.AdManager.isRewardedReady());
            }

            @Override
            public void onRewardedAdClosed(RewardAd ad) {
                Log.d("hhh","RewardAd onDismiss:"+ad.toString());
                // Exactly one callback runs per close, chosen by whether the reward came before
                // it.
                if (rewardEarned) {
                    if (onRewardedCallback != null) {
                        onRewardedCallback.call();
                    }
                } else {
                    if (onCancelCallback != null) {
                        onCancelCallback.call();
                    }
                }
                // Cleared after the callback, so the next showRewardAd starts from a clean state.
                rewardShown = false;
                rewardEarned = false;
                onRewardedCallback = null;
                onCancelCallback = null;
                adAvailable.setValue(com.utility.ad.AdManager.isRewardedReady());
            }

            @Override
            public void onRewardedAdLoaded(RewardAd ad) {
                Log.d("hhh","RewardAd onSuccess:"+ad.toString());
                adAvailable.setValue(com.utility.ad.AdManager.isRewardedReady());
            }

            @Override
            public void onRewardEarned(RewardAd ad) {
                Log.d("hhh","RewardAd onFinishWithReward:"+ad.toString());
                Analytics.logRewardEarned(rewardSource);
                // Only recorded here; the matching callback runs later, when the ad closes.
                rewardEarned = true;
            }

            @Override
            public void onRewardedAdClicked(RewardAd ad) {
                Analytics.logRewardClicked();
            }
        });
    }

    public static void init(Context context) {
        // Calling this again replaces the instance and registers a new listener.
        instance = new AdManager(context);
    }

    public static AdManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("init first");
        } else {
            return instance;
        }
    }

    public LiveData<Boolean> getAdAvailable() {
        return adAvailable;
    }

    /**
     * Asks the library directly, so the result can be newer than the adAvailable LiveData.
     */
    public boolean isAdReady() {
        return com.utility.ad.AdManager.isRewardedReady();
    }

    public boolean isRewardEarned() {
        return rewardEarned;
    }

    public boolean isRewardShowing() {
        return rewardShown;
    }

    public void showRewardAd(RewardSource source, Callback onRewarded) {
        // Same as the three-argument form with no cancel callback, so a skipped ad or a failed
        // show does nothing visible.
        showRewardAd(source, onRewarded, null);
    }

    public void showRewardAd(RewardSource source, Callback onRewarded, Callback onCancel) {
        // Stored before showing, so listener events fired during the show see this source and
        // these callbacks.
        rewardSource = source;
        onRewardedCallback = onRewarded;
        onCancelCallback = onCancel;
        // If the library cannot show an ad, the cancel callback runs at once, on the caller's
        // thread, and the listener never sees this request.
        if (!com.utility.ad.AdManager.showRewardedAd()) {
            if (onCancelCallback != null) {
                onCancelCallback.call();
            }
            onRewardedCallback = null;
            onCancelCallback = null;
        }
    }
}
