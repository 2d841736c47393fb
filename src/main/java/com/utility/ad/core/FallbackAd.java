/*
 * Switches between a primary and a fallback ad through a Selector built from a retry count. Every
 * show, check, name, network and id query goes to whichever ad the selector returns at that
 * moment. setListener attaches a forwarding listener to the current ad only. That listener drops
 * load and failure events from ads that are not current, or not inside a current PriorityAd.
 * Shown, click and close events always pass through.
 */
package com.utility.ad.core;

import com.utility.ad.ordering.Selector;

public class FallbackAd extends BaseAd {

  private final BaseAd primaryAd;
  private final BaseAd fallbackAd;
  private final Selector selector;
  private boolean started = false;
  // 回调转发Listener
  private AdListener2 listener = null;
  private final AdListener2 proxyListener = new AdListener2() {
    @Override
    public void onLoaded(BaseAd ad) {
      // Loads and failures from an ad that is no longer selected are dropped, so the outer
      // listener only hears about the ad in use.
      if (isCurrent(ad) && listener != null) {
        listener.onLoaded(ad);
      }
    }

    @Override
    public void onAdShown(BaseAd ad, String desc, String id) {
      if (listener != null) {
        listener.onAdShown(ad, desc, id);
      }
    }

    @Override
    public void onAdFailed(BaseAd ad) {
      if (isCurrent(ad) && listener != null) {
        listener.onAdFailed(ad);
      }
    }

    @Override
    public void onClicked(BaseAd ad) {
      if (listener != null) {
        listener.onClicked(ad);
      }
    }

    @Override
    public void onAdClosed(BaseAd ad) {
      if (listener != null) {
        listener.onAdClosed(ad);
      }
    }

    // Matches by identity, also searching nested PriorityAd trees through containsAd.
    boolean isCurrent(BaseAd thisAd) {
      BaseAd currentAd = getCurrentAd();
      if (thisAd == currentAd) {
        return true;
      } else if (currentAd instanceof PriorityAd
          && ((PriorityAd) currentAd).containsAd(thisAd)) {
        return true;
      }
      return false;
    }
  };

  public FallbackAd(int retryCount, BaseAd primaryAd, BaseAd fallbackAd) {
    this.primaryAd = primaryAd;
    this.fallbackAd = fallbackAd;
    this.selector = new Selector(retryCount);
  }

  private void attachListener() {
    getCurrentAd().setListener(proxyListener);
  }

  @Override
  public String getName() {
    return getCurrentAd().getName();
  }

  @Override
  public void setListener(AdListener2 listener) {
    started = true;
    this.listener = listener;
    // Only the ad the selector returns at this call receives the proxy listener.
    attachListener();
  }

  @Override
  public boolean showIfLoaded(AdNetwork networkToExclude) {
    return getCurrentAd().showIfLoaded(networkToExclude);
  }

  @Override
  public boolean showIfLoaded() {
    return getCurrentAd().showIfLoaded();
  }

  @Override
  public boolean checkLoaded(AdNetwork networkToExclude) {
    return getCurrentAd().checkLoaded(networkToExclude);
  }

  public BaseAd getCurrentAd() {
    // The choice is the selector's and is made anew on each call. The two suppliers only hand back
    // the stored ads.
    return selector.select(
        new Selector.ValueSupplier<BaseAd>() {
          @Override
          public BaseAd get() {
            return primaryAd;
          }
        }, new Selector.ValueSupplier<BaseAd>() {
          @Override
          public BaseAd get() {
            return fallbackAd;
          }
        }
    );
  }

  @Override
  public AdNetwork getNetwork() {
    return getCurrentAd().getNetwork();
  }

  @Override
  public String getPlacementId() {
    return getCurrentAd().getPlacementId();
  }

}
