package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the old AdMob native AdLoader. No network: a load ends in onAdFailedToLoad on the
 * main looper, or delivers {@link #serve} and then a() when a test set it. a() = Builder.build.
 */
public class AdLoader {
  /** Test switch: while set, loads deliver this ad. */
  public static UnifiedNativeAd serve;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final AdListener listener;
  private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener;

  private AdLoader(AdListener listener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener) {
    this.listener = listener;
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    final UnifiedNativeAd fill = serve;
    handler.post(() -> {
      if (fill != null) {
        adListener.onUnifiedNativeAdLoaded(fill);
        listener.a();
      } else if (listener != null) {
        listener.onAdFailedToLoad(3);
      }
    });
  }

  public static class Builder {
    private AdListener listener;
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adListener;

    /**
     * The context and ad unit id are ignored here; the real Builder uses them to make its
     * requests.
     */
    public Builder(Context context, String adUnitId) {
    }

    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
      adListener = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.listener = listener;
      return this;
    }

    public AdLoader a() {
      return new AdLoader(listener, adListener);
    }
  }
}
