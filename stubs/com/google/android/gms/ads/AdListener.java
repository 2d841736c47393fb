package com.google.android.gms.ads;

/**
 * Stand-in for the old AdMob AdListener: a() loaded, b() opened, c() closed, d() left the app
 * (click).
 */
public abstract class AdListener {
  public void a() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void b() {
  }

  public void c() {
  }

  public void d() {
  }
}
