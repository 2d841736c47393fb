/*
 * Declares far fewer getters than AdMob's UnifiedNativeAd.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the old AdMob UnifiedNativeAd: a() headline, c() body, d() icon, f() advertiser,
 * g() star rating, h() store, i() price; null means absent. The stand-in AdLoader delivers one
 * only when a test sets AdLoader.serve.
 */
public abstract class UnifiedNativeAd {
  public abstract CharSequence a();

  public abstract CharSequence c();

  public abstract Image d();

  public abstract CharSequence f();

  public abstract Double g();

  public abstract CharSequence h();

  public abstract CharSequence i();

  /** NativeAd.Image: a() = getDrawable. */
  public abstract static class Image {
    public abstract Drawable a();
  }

  public interface OnUnifiedNativeAdLoadedListener {
    void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
  }
}
