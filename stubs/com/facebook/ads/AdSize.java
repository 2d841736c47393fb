package com.facebook.ads;

/** Stand-in for the Audience Network banner AdSize (height in dp). */
public class AdSize {
  public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
  public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

  /**
   * The height is dropped here, unlike the real AdSize, which keeps it.
   */
  private AdSize(int height) {
  }
}
