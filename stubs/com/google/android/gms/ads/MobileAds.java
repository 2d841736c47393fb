/*
 * Hands out one shared RewardedVideoAd; the Context argument is ignored.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the old AdMob MobileAds entry point (play-services-ads before v20). No network and
 * no real ad: AdMob loads fail unless a test sets {@link #serve}.
 */
public class MobileAds {
  /** Test switch: while true, AdView, InterstitialAd and RewardedVideoAd loads succeed. */
  public static boolean serve;
  private static RewardedVideoAd rewardedVideoAd;

  /** getRewardedVideoAdInstance: one instance per process. */
  public static synchronized RewardedVideoAd a(Context context) {
    if (rewardedVideoAd == null) {
      rewardedVideoAd = new RewardedVideoAd();
    }
    return rewardedVideoAd;
  }
}
