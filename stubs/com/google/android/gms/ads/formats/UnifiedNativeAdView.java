/*
 * Keeps the registered asset views only so that their getters can return them.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the old AdMob UnifiedNativeAdView: a frame inflatable from XML that remembers the
 * asset views registered with it that the code reads back.
 */
public class UnifiedNativeAdView extends FrameLayout {
  private View headlineView;
  private View iconView;
  private View bodyView;
  private View priceView;
  private View starRatingView;
  private View storeView;
  private View advertiserView;

  public UnifiedNativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCallToActionView(View view) {
  }

  public void setHeadlineView(View view) {
    headlineView = view;
  }

  public void setIconView(View view) {
    iconView = view;
  }

  public void setBodyView(View view) {
    bodyView = view;
  }

  public void setPriceView(View view) {
    priceView = view;
  }

  public void setStarRatingView(View view) {
    starRatingView = view;
  }

  public void setStoreView(View view) {
    storeView = view;
  }

  public void setAdvertiserView(View view) {
    advertiserView = view;
  }

  public void setMediaView(MediaView view) {
  }

  public View getHeadlineView() {
    return headlineView;
  }

  public View getBodyView() {
    return bodyView;
  }

  public View getIconView() {
    return iconView;
  }

  public View getPriceView() {
    return priceView;
  }

  public View getStoreView() {
    return storeView;
  }

  public View getStarRatingView() {
    return starRatingView;
  }

  public View getAdvertiserView() {
    return advertiserView;
  }

  /**
   * Ignores the ad, unlike AdMob, which binds it to this view to track impressions and clicks.
   */
  public void setNativeAd(UnifiedNativeAd ad) {
  }
}
