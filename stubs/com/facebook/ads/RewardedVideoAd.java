package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network RewardedVideoAd. It never serves an ad: every load ends in
 * onError on the main looper, so it is never loaded and show() refuses.
 */
public class RewardedVideoAd implements Ad {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final String placementId;
  private RewardedVideoAdListener listener;

  public RewardedVideoAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    handler.post(() -> {
      if (listener != null) {
        listener.onError(this, AdError.NO_FILL);
      }
    });
  }

  public boolean isAdLoaded() {
    return false;
  }

  public boolean show() {
    return false;
  }

  @Override
  public String getPlacementId() {
    return placementId;
  }
}
