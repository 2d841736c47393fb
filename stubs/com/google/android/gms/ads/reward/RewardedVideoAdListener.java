/*
 * Callbacks that RewardedVideoAd invokes.
 */
package com.google.android.gms.ads.reward;

/**
 * Stand-in for the old AdMob RewardedVideoAdListener: a() loaded, b() opened, c() started,
 * d() closed, e() left the app (click), f() completed.
 */
public interface RewardedVideoAdListener {
  void a();

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewarded(RewardItem rewardItem);

  void b();

  void c();

  void d();

  void e();

  void f();
}
