/*
 * Wraps one SDK AdView as a refreshing banner. The constructor routes the view's listener
 * overrides to the base class's loaded, failed and clicked handlers. loadAd chooses a size on its
 * first call, then sends a request built from AdManager.adKeys and logs a BannerAdRequest event
 * with the unit id. show and detach attach or remove that single view, and onPause detaches it
 * before calling d() on it. The size follows AdManager.getScreenType, and type 6 uses the adaptive
 * lookup shared with AdmobAdProvider.
 */
package com.utility.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.utility.Logger;
import com.utility.ad.AdManager;
import com.utility.ad.banner.RefreshingBannerAd;
import com.utility.ad.ordering.AdUnit;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AdmobBannerAd extends RefreshingBannerAd {

  private final AdView adView;
  /**
   * Guards the one-time size step in loadAd. Once set, it stays true for the life of this object.
   */
  private boolean adInitialized = false;

  AdmobBannerAd(Context context, String id, int refreshSeconds) {
    super(refreshSeconds);
    adView = new AdView(context);
    adView.setAdUnitId(id);
    adView.setAdListener(new AdListener() {
      @Override
      public void a() {
        Logger.log("admob adview loaded");
        onLoaded(AdmobBannerAd.this);
      }

      @Override
      public void onAdFailedToLoad(int error) {
        // 無法擷取廣告時被呼叫，通常是由於網路連線錯誤或是接收到「不當」廣告單元 ID 所致。
        onAdFailed(AdmobBannerAd.this);
      }

      @Override
      public void d() {
        // 當使用者觸按某則廣告的效果時被呼叫。
        onClicked(AdmobBannerAd.this);
      }
    });
  }

  private void applyAdSize() {
    // Each screen type maps to one size, and types 2 and 3 build a size with width -1 and heights
    // 50 and 90. An unknown type falls through to AdSize.g. So does type 6 when the adaptive
    // lookup is missing or throws.
    if (AdManager.getScreenType() == 1) {
      adView.setAdSize(AdSize.g);
    } else if (AdManager.getScreenType() == 2) {
      adView.setAdSize(new AdSize(-1, 50));
    } else if (AdManager.getScreenType() == 3) {
      adView.setAdSize(new AdSize(-1, 90));
    } else if (AdManager.getScreenType() == 4) {
      adView.setAdSize(AdSize.a);
    } else if (AdManager.getScreenType() == 5) {
      adView.setAdSize(AdSize.d);
    } else {
      if (AdManager.getScreenType() == 6) {
        // adaptive banner sized to the screen width, capped at the max width
        Method method = AdmobAdProvider.findAdaptiveSizeMethod();
        if (method != null) {
          Context context = AdManager.getContext();
          DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
          // Converts pixels to density-independent units. For example, 1080 px at density 3.0
          // gives 360, and with a max width of 320 the lookup receives 320.
          int deviceWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
          int width = Math.min(AdManager.getMaxWidth(), deviceWidth);
          try {
            adView.setAdSize((AdSize) method.invoke(null, context, width));
            // Reached only when the reflective call succeeded, and it skips the default size
            // below.
            return;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      adView.setAdSize(AdSize.g);
    }
  }

  private AdRequest buildRequest() {
    AdRequest.Builder builder = new AdRequest.Builder();
    // Adds each key from AdManager.adKeys to the builder in list order. An empty list yields a
    // request with no keys added.
    for (String key : AdManager.adKeys) {
      builder.b(key);
    }
    return builder.a();
  }

  @Override
  public String getName() {
    return "google";
  }

  @Override
  public void show(ViewGroup parent) {
    attachView(parent, adView);
  }

  @Override
  public void setType(int type) {
    // The int goes straight to setVisibility, so callers must pass one of the View visibility
    // constants.
    adView.setVisibility(type);
  }

  @Override
  public void detach() {
    removeBannerView(adView);
  }

  @Override
  public void onPause(Activity activity) {
    // detach() removes the view from its parent before d() is called on it.
    super.onPause(activity);
    detach();
    adView.d();
  }

  @Override
  protected void loadAd() {
    // AdView accepts its size only once, so the size step runs before the first adView.loadAd
    // and never again.
    if (!adInitialized) {
      adInitialized = true;
      // the ad size is set once, before the first request
      applyAdSize();
    }
    adView.loadAd(buildRequest());
    HashMap<String, String> params = new HashMap<>();
    params.put("id", getPlacementId());
    FlurryAgent.logEvent("BannerAdRequest", params);
  }

  @Override
  public AdUnit.AdNetwork getNetwork() {
    return AdUnit.AdNetwork.ADP_ADMOB;
  }

  @Override
  public String getPlacementId() {
    // Read back from the view, so it matches the id given to the constructor.
    return adView.getAdUnitId();
  }

  @Override
  protected boolean isLoading() {
    return adView.a();
  }

}
