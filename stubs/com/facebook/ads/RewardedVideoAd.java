package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network RewardedVideoAd; it never serves an ad (see FullScreenAd). */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
  public RewardedVideoAd(Context context, String placementId) {
    super(placementId);
  }
}
