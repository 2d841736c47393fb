package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network InterstitialAd; it never serves an ad (see FullScreenAd). */
public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
  /**
   * The context is ignored here; the real ad keeps it to open its full-screen screen.
   */
  public InterstitialAd(Context context, String placementId) {
    super(placementId);
  }
}
