package com.facebook.ads;

/** Stand-in for the Audience Network RewardedVideoAdListener. */
public interface RewardedVideoAdListener extends AdListener {
  void onRewardedVideoClosed();

  void onRewardedVideoCompleted();
}
