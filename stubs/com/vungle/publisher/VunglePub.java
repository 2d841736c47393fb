/*
 * loadAd and playAd ignore their arguments and do nothing.
 */
package com.vungle.publisher;

/**
 * Stand-in for the Vungle 5.x VunglePub. It never serves an ad: nothing becomes playable, and
 * play requests are ignored.
 */
public class VunglePub {
  private static final VunglePub instance = new VunglePub();
  private final AdConfig globalAdConfig = new AdConfig();

  public static VunglePub getInstance() {
    return instance;
  }

  public void loadAd(String placementId) {
  }

  public boolean isAdPlayable(String placementId) {
    return false;
  }

  public AdConfig getGlobalAdConfig() {
    return globalAdConfig;
  }

  public void playAd(String placementId, AdConfig adConfig) {
  }
}
