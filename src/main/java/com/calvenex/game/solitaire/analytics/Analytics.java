/*
 * Static helpers that turn game events into Flurry events, each with a fixed event name and string
 * parameters built from the arguments. Most of them go through log, which pairs its varargs into a
 * parameter map, while logEvent passes a bare event name. Each helper makes exactly one
 * FlurryAgent.logEvent call.
 */
package com.calvenex.game.solitaire.analytics;

import android.content.Context;

import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's analytics: each call logs one Flurry event with its parameters.
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * Reads keyValues as key, value, key, value. An odd last key has no value and is dropped, e.g.
     * ("a", "1", "b") gives {a=1}. A repeated key keeps its last value, and no arguments give an
     * empty map.
     */
    private static void log(String event, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        FlurryAgent.logEvent(event, params);
    }

    /**
     * Flurry itself is built by App; nothing else needs setting up.
     */
    public static void init(Context context) {
    }

    /**
     * No parameters are attached, unlike the other methods.
     */
    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    public static void setScreenSize(int width, int height) {
        log("screen_size", "width", String.valueOf(width), "height", String.valueOf(height));
    }

    public static void setRealScreenSize(int width, int height) {
        log("real_screen_size", "width", String.valueOf(width), "height", String.valueOf(height));
    }

    public static void setCoinCount(int coins) {
        log("coin_count", "coins", String.valueOf(coins));
    }

    public static void logRewardShown(AdManager.RewardSource source) {
        // The enum constant's name is the logged value, so renaming a RewardSource constant
        // changes the reported source.
        log("reward_shown", "source", source.name());
    }

    public static void logRewardEarned(AdManager.RewardSource source) {
        log("reward_earned", "source", source.name());
    }

    public static void logRewardClicked() {
        log("reward_clicked");
    }

    public static void logAdShown(String group) {
        log("ad_shown", "group", group);
    }

    public static void logAdClicked(String group) {
        log("ad_clicked", "group", group);
    }

    /**
     * The flag is logged as the text true or false.
     */
    public static void logHintClick(boolean landscape) {
        log("hint_click", "landscape", String.valueOf(landscape));
    }

    public static void logUndoClick(boolean landscape) {
        log("undo_click", "landscape", String.valueOf(landscape));
    }

    public static void logOpen(String source) {
        log("store_open", "source", source);
    }

    public static void logPurchase(String source, int price) {
        log("store_purchase", "source", source, "price", String.valueOf(price));
    }

    /**
     * Overload for themes, logged under its own event name and kept apart from store purchases
     * with the same method name.
     */
    public static void logPurchase(BackgroundImage.ImageItem image, boolean installedAtOrAfter32) {
        log("theme_purchase", "id", image.getId(), "price", String.valueOf(image.getPrice()),
                "installed_at_or_after_32", String.valueOf(installedAtOrAfter32));
    }

    public static void logPurchaseClick(String source, int price) {
        log("store_purchase_click", "source", source, "price", String.valueOf(price));
    }

    public static void onStatisticsShown() {
        log("statistics_shown");
    }

    public static void logBonusSelectShown() {
        log("bonus_select_shown");
    }
}
