package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the old AdMob banner AdView. It never fetches an ad: a load ends in
 * onAdFailedToLoad on the main looper, or in a() when a test set {@link MobileAds#serve}.
 * a() = isLoading, d() = destroy.
 */
public class AdView extends FrameLayout {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private String adUnitId;
  private AdListener listener;
  private AdSize adSize;
  private boolean loading;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void setAdSize(AdSize adSize) {
    if (this.adSize != null) {
      throw new IllegalStateException("The ad size can only be set once on AdView.");
    }
    this.adSize = adSize;
  }

  /**
   * The request is ignored and MobileAds.serve is read once, at this call; the real AdView sends
   * the request to fetch an ad.
   */
  public void loadAd(AdRequest request) {
    if (adSize == null) {
      throw new IllegalStateException("The ad size must be set before loadAd is called.");
    }
    loading = true;
    final boolean fill = MobileAds.serve;
    handler.post(() -> {
      if (!loading) {
        return;
      }
      loading = false;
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

  public boolean a() {
    return loading;
  }

  public void d() {
    loading = false;
  }
}
