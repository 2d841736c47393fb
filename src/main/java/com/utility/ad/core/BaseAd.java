/*
 * Contract for a full-screen ad unit: take a listener, and show or check loading while optionally
 * skipping one network passed as networkToExclude.
 */
package com.utility.ad.core;

import com.utility.ad.ordering.AdUnit;

// 全屏广告
public abstract class BaseAd extends AdUnit {

  public abstract void setListener(AdListener2 listener);

  public abstract boolean showIfLoaded(AdNetwork networkToExclude);

  public abstract boolean showIfLoaded();

  public abstract boolean checkLoaded(AdNetwork networkToExclude);

}
