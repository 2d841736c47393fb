/*
 * Ignores the ad unit id and request that AdMob's loadAd uses to fetch an ad.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the old AdMob RewardedVideoAd (MobileAds.getRewardedVideoAdInstance). No network:
 * a load ends in onRewardedVideoAdFailedToLoad on the main looper, or in a() when a test set
 * MobileAds.serve. b() shows a loaded ad (b(), c() = opened, started); it plays until a test
 * calls {@link #earn()} (f(), onRewarded) and {@link #close()} (d()).
 * a() = isLoaded, b() = show.
 */
public class RewardedVideoAd {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private RewardedVideoAdListener listener;
  private boolean loaded;
  private boolean showing;

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  public void loadAd(String adUnitId, AdRequest request) {
    final boolean fill = MobileAds.serve;
    handler.post(() -> {
      loaded = fill;
      if (listener == null) {
        return;
      }
      if (fill) {
        listener.a();
      } else {
        listener.onRewardedVideoAdFailedToLoad(3);
      }
    });
  }

  public boolean a() {
    return loaded;
  }

  public void b() {
    if (!loaded || showing) {
      return;
    }
    loaded = false;
    showing = true;
    if (listener != null) {
      listener.b();
      listener.c();
    }
  }

  /** The video on screen plays to its end, which earns the reward. */
  public void earn() {
    if (showing && listener != null) {
      listener.f();
      listener.onRewarded(new RewardItem() {
      });
    }
  }

  /** The user closes the video on screen. */
  public void close() {
    if (!showing) {
      return;
    }
    showing = false;
    if (listener != null) {
      listener.d();
    }
  }
}
