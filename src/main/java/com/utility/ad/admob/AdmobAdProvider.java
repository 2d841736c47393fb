/*
 * Turns JSON ad configuration entries of type "google" into banner, interstitial and reward ad
 * objects bound to the AdManager context. It also reports a level taken from an adaptive banner
 * size whenever the SDK exposes the lookup method. Each parse method returns null for any other
 * type or a missing required key, so a caller can hand the entry to another parser. Reward entries
 * share one cached instance per provider.
 */
package com.utility.ad.admob;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.utility.ad.AdManager;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.core.BaseAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.reward.RewardAd;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobAdProvider extends AdParser {

  private AdmobRewardAd rewardAd = null;

  /**
   * Looks the method up by reflection so the code still runs against SDK builds that lack it. Any
   * lookup failure yields null.
   */
  public static Method findAdaptiveSizeMethod() {
    try {
      Method method = AdSize.class.getMethod(
          "getCurrentOrientationAnchoredAdaptiveBannerAdSize",
          Context.class, int.class);
      if (method != null) {
        return method;
      }
    } catch (Exception e) {
      // adaptive banner sizes are not available
    }
    return null;
  }

  @Override
  public int getLevel(int defaultLevel) {
    // Whenever the method is missing or the reflective call throws, the result comes from the
    // parent's getLevel. defaultLevel itself is passed as the int argument of the size lookup.
    Method method = findAdaptiveSizeMethod();
    if (method != null) {
      try {
        AdSize size = (AdSize) method.invoke(
            null, AdManager.getContext(), defaultLevel);
        return size.a();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
    return super.getLevel(defaultLevel);
  }

  @Override
  public BannerAd parseBanner(JSONObject jsonObject) {
    try {
      if (!"google".equals(jsonObject.getString("type"))) {
        return null;
      }
      String id = jsonObject.getString("id");
      // optInt yields 0 when "valid" is absent. The value becomes the banner's refresh interval in
      // seconds through the constructor.
      int valid = jsonObject.optInt("valid");
      return new AdmobBannerAd(AdManager.getContext(), id, valid);
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public BaseAd parseInterstitial(JSONObject jsonObject) {
    try {
      if (!"google".equals(jsonObject.getString("type"))) {
        return null;
      }
      String id = jsonObject.getString("id");
      return new AdmobInterstitialAd(AdManager.getContext(), id);
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public RewardAd parseReward(JSONObject jsonObject) {
    try {
      if (!"google".equals(jsonObject.getString("type"))) {
        return null;
      }
      String id = jsonObject.getString("id");
      // The first id seen wins. A later entry with the same id returns the cached object, and an
      // entry with a different id gets null rather than a second instance.
      if (rewardAd != null) {
        if (id.equals(rewardAd.adUnitId)) {
          return rewardAd;
        }
        return null;
      }
      rewardAd = new AdmobRewardAd(AdManager.getContext(), id);
      return rewardAd;
    } catch (JSONException e) {
      return null;
    }
  }

}
