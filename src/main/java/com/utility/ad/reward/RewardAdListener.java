/*
 * Callbacks a reward ad sends on load, failure, show, reward, click and close; each argument names
 * the ad that acted.
 */
package com.utility.ad.reward;

public interface RewardAdListener {

    void onRewardedAdLoaded(RewardAd rewardAd);

    void onAdShown(RewardAd rewardAd, String adName, String adId);

    void onAdFailed(RewardAd rewardAd);

    void onRewardEarned(RewardAd rewardAd);

    void onRewardedAdClicked(RewardAd rewardAd);

    void onRewardedAdClosed(RewardAd rewardAd);
}
