/*
 * Wraps a rewarded video object for one ad unit id. The listener overrides map loaded, failed,
 * rewarded, shown, closed and clicked events to the AbstractRewardAd handlers. Two further
 * overrides, c() and f(), only log. load requests this unit with AdManager.adKeys and logs a
 * RewardedAdRequest event, and show plays only when isReady is true.
 */
package com.utility.ad.admob;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.utility.Logger;
import com.utility.ad.AdManager;
import com.utility.ad.reward.AbstractRewardAd;

import java.util.HashMap;

public class AdmobRewardAd extends AbstractRewardAd {

  /**
   * Package-visible so AdmobAdProvider can compare ids when reusing its cached instance.
   */
  String adUnitId;
  private RewardedVideoAd rewardedAd;

  AdmobRewardAd(Context context, String id) {
    this.adUnitId = id;
    // Obtained from MobileAds for the context rather than constructed here. The unit id is not set
    // on it; it goes with each load call instead.
    rewardedAd = MobileAds.a(context);
    rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
      @Override
      public void a() {
        onRewardedAdLoaded(AdmobRewardAd.this);
      }

      @Override
      public void onRewardedVideoAdFailedToLoad(int error) {
        onAdFailed(AdmobRewardAd.this);
      }

      @Override
      public void onRewarded(RewardItem rewardItem) {
        onRewardEarned(AdmobRewardAd.this);
      }

      @Override
      public void b() {
        // 全屏广告显示时
        onAdShown(AdmobRewardAd.this, "google", adUnitId);
      }

      @Override
      public void c() {
        Logger.log("admob reward ad video start play");
      }

      @Override
      public void d() {
        onRewardedAdClosed(AdmobRewardAd.this);
      }

      @Override
      public void e() {
        onRewardedAdClicked(AdmobRewardAd.this);
      }

      @Override
      public void f() {
        Logger.log("admob reward ad video complete play");
      }
    });
  }

  private AdRequest buildRequest() {
    AdRequest.Builder builder = new AdRequest.Builder();
    for (String key : AdManager.adKeys) {
      builder.b(key);
    }
    return builder.a();
  }

  @Override
  public String getDescription() {
    return "google";
  }

  @Override
  public boolean show() {
    // Returns false without calling b() when the base class's isReady reports not ready.
    if (!isReady()) {
      return false;
    }
    rewardedAd.b();
    return true;
  }

  @Override
  public String getId() {
    return adUnitId;
  }

  @Override
  protected void load() {
    // The unit id travels with every request because it is only stored on this wrapper.
    rewardedAd.loadAd(
        adUnitId,
        buildRequest());
    HashMap<String, String> params = new HashMap<>();
    params.put("id", getId());
    FlurryAgent.logEvent("RewardedAdRequest", params);
  }

  @Override
  protected boolean isLoaded() {
    return rewardedAd.a();
  }

}
