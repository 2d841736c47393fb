package com.google.android.gms.ads;

/** Stand-in for the old AdMob AdSize: g = SMART_BANNER, a = BANNER, d = LEADERBOARD; a() = height in dp. */
public class AdSize {
  public static final AdSize g = new AdSize(-1, -2);
  public static final AdSize a = new AdSize(320, 50);
  public static final AdSize d = new AdSize(728, 90);

  private final int height;

  /**
   * The width is dropped here, unlike the real AdSize, which keeps both sides.
   */
  public AdSize(int width, int height) {
    this.height = height;
  }

  public int a() {
    return height;
  }
}
