/*
 * Adapts an SDK InterstitialAd to RetryableAd. The listener overrides forward to the retry base
 * class's loaded, failed, shown, closed and clicked handlers, and those in turn notify whatever
 * listener was set. loadAd sends a request carrying AdManager.adKeys and logs an InterAdRequest
 * event. The base class decides when to call it, including after failures and after a close.
 * isLoaded feeds the base class's checkLoaded, which showIfLoaded relies on.
 */
package com.utility.ad.admob;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.Logger;
import com.utility.ad.AdManager;
import com.utility.ad.core.RetryableAd;

import java.util.HashMap;

public class AdmobInterstitialAd extends RetryableAd {

  private final InterstitialAd interstitialAd;

  AdmobInterstitialAd(Context context, String id) {
    interstitialAd = new InterstitialAd(context);
    interstitialAd.setAdUnitId(id);
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void a() {
        // 廣告載入成功時呼叫（即會擴充應用程式的畫面）。
        onLoaded(AdmobInterstitialAd.this);
      }

      @Override
      public void onAdFailedToLoad(int error) {
        // 廣告要求失敗時呼叫，傳入一個錯誤代碼作為參數。
        onAdFailed(AdmobInterstitialAd.this);
      }

      @Override
      public void b() {
        // 全屏广告显示时
        onAdShown(AdmobInterstitialAd.this, "google", interstitialAd.a());
      }

      @Override
      public void c() {
        // RetryableAd.onAdClosed requests the next load before it passes the close on.
        onAdClosed(AdmobInterstitialAd.this);
      }

      @Override
      public void d() {
        // 当使用者离开您的应用程式时呼叫 (例如在下列情况呼叫：使用者點擊廣告並前往瀏覽器)。
        onClicked(AdmobInterstitialAd.this);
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
  public String getName() {
    return "google";
  }

  /**
   * Not a pure query: a false checkLoaded may start a reload, and a true result calls c() on the
   * interstitial before returning.
   */
  @Override
  public boolean showIfLoaded() {
    if (!checkLoaded()) {
      return false;
    }
    interstitialAd.c();
    return true;
  }

  @Override
  protected void loadAd() {
    interstitialAd.loadAd(buildRequest());
    HashMap<String, String> params = new HashMap<>();
    params.put("id", getPlacementId());
    FlurryAgent.logEvent("InterAdRequest", params);
    // Runs on every load, including retries and the reload after a close.
    Logger.log(String.format("reload inter ad, decs: %s", getName()));
  }

  @Override
  protected boolean isLoaded() {
    return interstitialAd.b();
  }

  @Override
  public AdNetwork getNetwork() {
    return AdNetwork.ADP_ADMOB;
  }

  @Override
  public String getPlacementId() {
    return interstitialAd.a();
  }

}
