package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the old AdMob InterstitialAd. No network: a load ends in onAdFailedToLoad on the
 * main looper, or in a() when a test set {@link MobileAds#serve}. c() shows a loaded ad (b() =
 * opened); it stays on screen until a test calls {@link #close()} (c() = closed).
 * a() = getAdUnitId, b() = isLoaded, c() = show.
 */
public class InterstitialAd {
  /** The interstitial now on screen, or null. */
  public static InterstitialAd shown;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private String adUnitId;
  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    final boolean fill = MobileAds.serve;
    handler.post(() -> {
      loaded = fill;
      if (listener == null) {
        return;
      }
      if (fill) {
        listener.a();
      } else {
        listener.onAdFailedToLoad(3);
      }
    });
  }

  public String a() {
    return adUnitId;
  }

  public boolean b() {
    return loaded;
  }

  /**
   * Only marks this ad as on screen and calls b() on the listener; the real ad opens a full-screen
   * view, and this stub shows at most one ad at a time.
   */
  public void c() {
    if (!loaded || shown != null) {
      return;
    }
    loaded = false;
    shown = this;
    if (listener != null) {
      listener.b();
    }
  }

  /** The user closes the interstitial on screen. */
  public void close() {
    if (shown != this) {
      return;
    }
    shown = null;
    if (listener != null) {
      listener.c();
    }
  }
}
