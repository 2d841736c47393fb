package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the old AdMob native AdLoader. No network: a load ends in onAdFailedToLoad on the
 * main looper, unless a test handed over an ad in {@link #nextAd}; then onUnifiedNativeAdLoaded
 * comes first and AdListener.a() after it. a() = Builder.build.
 */
public class AdLoader {
  /** Test switch: the native ad the next load delivers (consumed by it), or null to fail. */
  public static UnifiedNativeAd nextAd;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
  private final AdListener listener;

  private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener,
      AdListener listener) {
    this.nativeListener = nativeListener;
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    final UnifiedNativeAd ad = nextAd;
    nextAd = null;
    handler.post(() -> {
      if (ad != null) {
        if (nativeListener != null) {
          nativeListener.onUnifiedNativeAdLoaded(ad);
        }
        if (listener != null) {
          listener.a();
        }
      } else if (listener != null) {
        listener.onAdFailedToLoad(3);
      }
    });
  }

  public static class Builder {
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private AdListener listener;

    public Builder(Context context, String adUnitId) {
    }

    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
      this.nativeListener = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.listener = listener;
      return this;
    }

    public AdLoader a() {
      return new AdLoader(nativeListener, listener);
    }
  }
}
