/*
 * Groups reward ads in priority order. setListener routes every child's callbacks through
 * innerListener to one outer listener. show tries children in list order until one shows, and
 * isReady polls all of them.
 */
package com.utility.ad.reward;

import java.util.ArrayList;
import java.util.List;

public class PriorityRewardAd extends RewardAd {
    /**
     * Forwards each callback unchanged, so the listener sees which child acted, never this
     * wrapper.
     */
    private final RewardAdListener innerListener = new RewardAdListener() {
        @Override
        public void onRewardedAdLoaded(RewardAd rewardAd) {
            if (listener != null) {
                listener.onRewardedAdLoaded(rewardAd);
            }
        }

        @Override
        public void onAdShown(RewardAd rewardAd, String adName, String adId) {
            if (listener != null) {
                listener.onAdShown(rewardAd, adName, adId);
            }
        }

        @Override
        public void onAdFailed(RewardAd rewardAd) {
            if (listener != null) {
                listener.onAdFailed(rewardAd);
            }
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
        }

        @Override
        public void onRewardedAdClosed(RewardAd rewardAd) {
            if (listener != null) {
                listener.onRewardedAdClosed(rewardAd);
            }
        }
    };
    private final List<RewardAd> ads;
    private RewardAdListener listener;

    public PriorityRewardAd(List<RewardAd> adUnits) {
        this.ads = new ArrayList<>(adUnits);
    }

    /**
     * This wrapper has no id of its own; the description gives the child count, as in "Priority
     * Ad, count: 3".
     */
    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getDescription() {
        return String.format("Priority Ad, count: %d", ads.size());
    }

    @Override
    public void setListener(RewardAdListener listener) {
        this.listener = listener;
        for (RewardAd ad : ads) {
            ad.setListener(innerListener);
        }
    }

    @Override
    public boolean show() {
        // True if a child was shown. Children up to the first one shown are asked to show; the
        // ones after it are polled with isReady, which can restart an exhausted child.
        boolean first = false;
        // Example with A, B, C: A.show() is false and B.show() is true, so C is only polled with
        // isReady and the result is true. An empty list returns false.
        for (int i = 0; i < ads.size(); i++) {
            RewardAd ad = ads.get(i);
            if (!first) {
                if (ad.show()) {
                    first = true;
                }
            } else {
                ad.isReady();
            }
        }
        return first;
    }

    @Override
    public boolean isReady() {
        boolean first = false;
        // It does not stop at the first ready child, so every child's isReady runs and any
        // exhausted child restarts its load. The result is true if at least one child was ready.
        for (RewardAd ad : ads) {
            if (ad.isReady()) {
                first = true;
            }
        }
        return first;
    }
}
