/*
 * Keeps named counters in the "ad_config" preferences of the application context, so they outlast
 * restarts; a key never written reads as 0.
 */
package com.calvenex.game.solitaire.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.App;

/**
 * Ad counters kept across starts.
 */
public final class AdConfig {

    private AdConfig() {
    }

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static int getCount(String key) {
        return prefs().getInt(key, 0);
    }

    public static void increment(String key) {
        // apply writes in the background, but the in-memory value changes at once, so the next
        // getCount already sees the new count.
        prefs().edit().putInt(key, getCount(key) + 1).apply();
    }
}
