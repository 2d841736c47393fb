/*
 * Logs remove-ads and rewarded-theme events straight to Flurry, each with at most one string
 * parameter held in an immutable single-entry map.
 */
package com.calvenex.game.solitaire.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * Analytics of the remove-ads offer and the rewarded theme unlocks: each call logs one Flurry
 * event with its parameter.
 */
public final class Analytics2 {

    private Analytics2() {
    }

    public static void trackRemoveAdClick(String source) {
        FlurryAgent.logEvent("remove_ad_click", Collections.singletonMap("source", source));
    }

    public static void setRewardUnlocked(boolean unlocked) {
        // The flag is sent as the text true or false.
        FlurryAgent.logEvent("reward_unlocked",
                Collections.singletonMap("unlocked", String.valueOf(unlocked)));
    }

    public static void logRewardDialog(boolean accepted) {
        FlurryAgent.logEvent("reward_dialog", Collections.singletonMap("accepted", String.valueOf(accepted)));
    }

    public static void logReward() {
        // Sent with no parameters.
        FlurryAgent.logEvent("reward_theme");
    }
}
