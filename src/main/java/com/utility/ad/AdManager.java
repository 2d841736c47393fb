/*
 * Static registry that turns ad definitions from JSON config into banner, interstitial and
 * rewarded ad objects and caches them per key. init must run first: it stores the application
 * context, copies the parser list and takes the bundled and server-merged "ad" sections from a
 * ConfigCenter, and the lookups call checkInitialized and throw until then. For a key, the merged
 * section is tried first and the bundled section second. Each JSON definition is offered to the
 * parsers in list order until one returns an object. The sizing helpers derive banner pixel sizes
 * from display metrics and the screen type.
 */
package com.utility.ad;

import android.content.Context;
import android.util.DisplayMetrics;

import com.utility.Logger;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.FallbackBannerAd;
import com.utility.ad.core.BaseAd;
import com.utility.ad.core.FallbackAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.reward.RewardAd;
import com.utility.ad.reward.RewardAdListener;
import com.utility.config.ConfigCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {

    public static int adIndex;
    public static int adCount;
    public static int adTimeout;
    public static ArrayList<String> adKeys;

    /**
     * Selects the branch in getBannerHeight and getBannerWidth; 6 is the only type sized from
     * screen width.
     */
    private static int screenType = 1;
    /**
     * Caps the dp width that screen type 6 offers the parsers.
     */
    private static int maxWidthDp = Integer.MAX_VALUE;
    /**
     * Order matters: the first parser that returns a non-null ad wins.
     */
    private static List<AdParser> adFactories;
    private static Context appContext;
    private static JSONObject adConfig; // 原始广告配置
    private static JSONObject adDefaults; // 远程广告配置
    /**
     * Keyed by config key. A failed creation is not stored, so the next call for that key tries
     * again.
     */
    private static HashMap<String, BannerAd> adViews;
    private static HashMap<String, BaseAd> interstitials;
    private static RewardAd rewardedAd;
    private static HashMap<String, Object> extraData;

    /**
     * Returns pixels. With density 2.0 and 1600 px height (800 dp), type 1 gives 180 px; with 700
     * px (350 dp) and defaultTest it gives 64 px; otherwise 100 px.
     */
    public static int getBannerHeight(boolean defaultTest) {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int heightDp = (int) (metrics.heightPixels / metrics.density);
        // 屏幕类型 1 和 6 按屏幕高度选择横幅高度，3 和 5 固定使用大横幅
        switch (screenType) {
            case 1:
            case 6:
                if (heightDp > 720) {
                    return (int) (metrics.density * 90);
                }
                // The short banner needs both a screen under 400 dp and the caller's flag.
                if (heightDp < 400 && defaultTest) {
                    return (int) (metrics.density * 32);
                }
                return (int) (metrics.density * 50);
            case 3:
            case 5:
                return (int) (metrics.density * 90);
        }
        return (int) (metrics.density * 50);
    }

    public static synchronized Context getContext() {
        checkInitialized();
        return appContext;
    }

    public static synchronized BannerAd getAdView(String key) {
        checkInitialized();
        if (adViews.containsKey(key)) {
            return adViews.get(key);
        } else {
            Logger.log("create adview: " + key);
            BannerAd view = null;
            // Merged section first, then the bundled section if that entry is missing or no parser
            // accepts it.
            final JSONObject config = getInterstitialConfig(key);
            if (config != null) {
                view = createAdView(config);
            }
            if (view == null) {
                view = createAdView(getDefaultConfig(key));
            }
            if (view != null) {
                adViews.put(key, view);
            }
            return view;
        }
    }

    public static synchronized BannerAd createAdView(JSONObject config) {
        checkInitialized();
        for (AdParser factory : adFactories) {
            BannerAd view = factory.parseBanner(config);
            if (view != null) {
                // With "_orient" the same definition is parsed twice and both instances go into a
                // FallbackBannerAd with the current orientation.
                if (config.optBoolean("_orient")) {
                    BannerAd second = factory.parseBanner(config);
                    int orientation = appContext.getResources().getConfiguration().orientation;
                    return new FallbackBannerAd(orientation, view, second);
                }
                return view;
            }
        }
        Logger.log("Unknow Adview define: " + config);
        return null;
    }

    /**
     * Calling this again replaces the context and empties the banner and interstitial caches.
     */
    public static synchronized void init(Context context, ConfigCenter configCenter,
            List<AdParser> factories) {
        appContext = context.getApplicationContext();
        // A null or empty list becomes an empty list, so every create method then logs and returns
        // null.
        if (factories != null && !factories.isEmpty()) {
            AdManager.adFactories = new ArrayList<>(factories);
        } else {
            adFactories = Collections.emptyList();
        }
        adViews = new HashMap<>();
        interstitials = new HashMap<>();
        extraData = new HashMap<>();
        // Raw is the bundled config; getJsonObject is the bundled config with server values merged
        // in.
        adConfig = configCenter.getRawJsonObject("ad");
        adDefaults = configCenter.getJsonObject("ad");
        adKeys = new ArrayList<>();
    }

    /**
     * Not synchronized itself; creation goes through the synchronized loadRewardedAd. Before init
     * it throws.
     */
    public static void setRewardedListener(RewardAdListener listener) {
        ensureRewardedAd();
        if (rewardedAd != null) {
            rewardedAd.setListener(listener);
        }
    }

    public static synchronized BaseAd getInterstitial(String key) {
        checkInitialized();
        if (interstitials.containsKey(key)) {
            return interstitials.get(key);
        } else {
            Logger.log("create interad: " + key);
            BaseAd ad = null;
            final JSONObject config = getInterstitialConfig(key);
            if (config != null) {
                ad = createInterstitial(config);
            }
            if (ad == null) {
                final JSONObject defaultConfig = getDefaultConfig(key);
                if (defaultConfig != null) {
                    ad = createInterstitial(defaultConfig);
                } else {
                    // Thrown only when the key has no bundled entry; if a bundled entry exists but
                    // no parser accepts it, null is returned.
                    throw new IllegalArgumentException("Illegal key: " + key);
                }
            }
            if (ad != null) {
                interstitials.put(key, ad);
            }
            return ad;
        }
    }

    public static synchronized BaseAd createInterstitial(JSONObject config) {
        checkInitialized();
        for (AdParser factory : adFactories) {
            BaseAd ad = factory.parseInterstitial(config);
            if (ad != null) {
                if (config.optBoolean("_orient")) {
                    BaseAd second = factory.parseInterstitial(config);
                    int orientation = appContext.getResources().getConfiguration().orientation;
                    return new FallbackAd(orientation, ad, second);
                }
                return ad;
            }
        }
        Logger.log("Unknow Interstitial define: " + config);
        return null;
    }

    /**
     * Neither this nor showRewardedAd loads the ad. Both stay false until setRewardedListener has
     * created it.
     */
    public static boolean isRewardedReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * Unlike banners and interstitials, "_orient" is not handled here.
     */
    public static synchronized RewardAd createRewardedAd(JSONObject config) {
        checkInitialized();
        for (AdParser factory : adFactories) {
            RewardAd ad = factory.parseReward(config);
            if (ad != null) {
                return ad;
            }
        }
        Logger.log("Unknown Rewarded Ad define: " + config);
        return null;
    }

    /**
     * Shared by banner, interstitial and rewarded lookups. Returns null when there is no merged
     * section or the key is missing or not a JSON object.
     */
    private static JSONObject getInterstitialConfig(String key) {
        if (adDefaults == null) {
            return null;
        }
        JSONObject obj = null;
        try {
            obj = adDefaults.getJSONObject(key);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    public static boolean showRewardedAd() {
        return rewardedAd != null && rewardedAd.show();
    }

    public static int getMaxWidth() {
        return maxWidthDp;
    }

    /**
     * Same lookup against the bundled section, with null for a missing or non-object entry.
     */
    private static JSONObject getDefaultConfig(String key) {
        JSONObject obj = null;
        try {
            obj = adConfig.getJSONObject(key);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    public static int getScreenType() {
        return screenType;
    }

    /**
     * Once created, the rewarded ad is returned for any key. If neither section yields one, the
     * field stays null and the next call tries again.
     */
    private static synchronized RewardAd loadRewardedAd(String key) {
        checkInitialized();
        if (rewardedAd != null) {
            return rewardedAd;
        } else {
            Logger.log("create rewarded ad: " + key);
            final JSONObject config = getInterstitialConfig(key);
            if (config != null) {
                rewardedAd = createRewardedAd(config);
            }
            if (rewardedAd == null) {
                final JSONObject defaultConfig = getDefaultConfig(key);
                if (defaultConfig != null) {
                    rewardedAd = createRewardedAd(defaultConfig);
                } else {
                    return null;
                }
            }
            return rewardedAd;
        }
    }

    /**
     * Returns pixels on both branches.
     */
    public static int getBannerWidth() {
        // 屏幕类型 6 根据可用宽度计算横幅尺寸
        if (screenType != 6) {
            boolean defaultTest = true;
            // Stays true with an empty parser list; one disabled parser turns off the short
            // banner.
            for (AdParser factory : adFactories) {
                if (!factory.isEnabled()) {
                    defaultTest = false;
                    break;
                }
            }
            return getBannerHeight(defaultTest);
        } else {
            final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // For example 1080 px at density 2.625 gives 411 dp, then capped by maxWidthDp.
            int width = (int) (metrics.widthPixels / metrics.density);
            width = Math.min(maxWidthDp, width);
            int actualWidth = -1;
            for (AdParser factory : adFactories) {
                // Each parser's level is scaled by density to pixels and the largest is kept.
                int level = (int) (factory.getLevel(width) * metrics.density);
                actualWidth = Math.max(actualWidth, level);
            }
            // Still -1 only when there are no parsers, so sizing falls back to the height rules.
            if (actualWidth < 0) {
                return getBannerHeight(false);
            } else {
                return actualWidth;
            }
        }
    }

    /**
     * appContext is set only by init, so null here means init has not run.
     */
    private static void checkInitialized() {
        if (appContext == null) {
            throw new NullPointerException("AdManager must init first");
        }
    }

    private static void ensureRewardedAd() {
        if (rewardedAd == null) {
            // The rewarded ad always comes from the fixed key "_rewarded".
            rewardedAd = loadRewardedAd("_rewarded");
        }
    }
}
