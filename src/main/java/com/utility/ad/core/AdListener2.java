/*
 * Callback set through which a full-screen ad reports that it loaded, was shown, failed, was
 * clicked or closed.
 */
package com.utility.ad.core;

public interface AdListener2 {

  void onLoaded(BaseAd ad);

  void onAdShown(BaseAd ad, String desc, String id);

  void onAdFailed(BaseAd ad);

  void onClicked(BaseAd ad);

  void onAdClosed(BaseAd ad);

}
