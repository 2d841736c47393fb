package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the old AdMob native AdLoader. No network: a load ends in onAdFailedToLoad on the
 * main looper. a() = Builder.build.
 */
public class AdLoader {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final AdListener listener;

  private AdLoader(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    handler.post(() -> {
      if (listener != null) {
        listener.onAdFailedToLoad(3);
      }
    });
  }

  public static class Builder {
    private AdListener listener;

    public Builder(Context context, String adUnitId) {
    }

    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.listener = listener;
      return this;
    }

    public AdLoader a() {
      return new AdLoader(listener);
    }
  }
}
