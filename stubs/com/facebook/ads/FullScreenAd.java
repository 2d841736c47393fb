package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in's shared part of the Audience Network full-screen ads (InterstitialAd, RewardedVideoAd).
 * It never serves an ad: every load ends in onError on the main looper, so it is never loaded and
 * show() refuses.
 */
abstract class FullScreenAd<L extends AdListener> implements Ad {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final String placementId;
  private L listener;

  FullScreenAd(String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(L listener) {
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
