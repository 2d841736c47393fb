package com.utility.ad.reward;

/**
 * Each callback carries the reporting ad, so wrappers can forward child events unchanged. The
 * networks call the slots by meaning: onAdClosed = loaded, onAdLoaded4 = reward earned,
 * onAdCompleted = closed, onAdClicked4 = clicked.
 */
public interface RewardAdListener {

    void onAdClosed(RewardAd rewardAd);

    void onAdShown(RewardAd rewardAd, String adName, String adId);

    void onAdFailed(RewardAd rewardAd);

    void onAdLoaded4(RewardAd rewardAd);

    void onAdClicked4(RewardAd rewardAd);

    void onAdCompleted(RewardAd rewardAd);
}
