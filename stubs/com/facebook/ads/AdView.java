package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Audience Network banner AdView. It never serves an ad: every load ends in
 * onError on the main looper.
 */
public class AdView extends FrameLayout implements Ad {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final String placementId;
  private AdListener listener;
  private boolean destroyed;

  /**
   * The ad size is ignored here; the real AdView uses it to size the banner.
   */
  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    this.placementId = placementId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    handler.post(() -> {
      if (!destroyed && listener != null) {
        listener.onError(this, AdError.NO_FILL);
      }
    });
  }

  public void destroy() {
    destroyed = true;
  }

  @Override
  public String getPlacementId() {
    return placementId;
  }
}
