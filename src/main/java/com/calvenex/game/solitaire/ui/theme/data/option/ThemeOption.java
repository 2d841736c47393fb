/*
 * Per-kind store of NEW flags in a private SharedPreferences file named theme_option_ plus the
 * kind. An item is new while it is in the subclass's list and its own key is not yet set. The red
 * point needs both the tab_opened key unset and at least one new item.
 */
package com.calvenex.game.solitaire.ui.theme.data.option;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * The NEW marks of one theme kind, kept in preferences. Each new item shows a NEW tag until it is
 * tapped; the kind shows a red point while it has such an item and its tab was not opened.
 */
public abstract class ThemeOption {
    private final SharedPreferences prefs;
    private final List<String> newIds;

    protected ThemeOption(Context context, String kind, String... newIds) {
        prefs = context.getSharedPreferences("theme_option_" + kind, Context.MODE_PRIVATE);
        // The list is fixed at construction; an id outside it is never new.
        this.newIds = Arrays.asList(newIds);
    }

    /** The tab was opened: the red point goes, the items keep their tags. */
    public void markTabOpened() {
        // apply writes to disk in the background, but later reads through the same preferences
        // already see the value.
        prefs.edit().putBoolean("tab_opened", true).apply();
    }

    public boolean isCustomized() {
        // Returns exactly what hasNew returns.
        return hasNew();
    }

    public boolean hasNew() {
        // Once the tab is opened the answer stays false, even with unseen items. For example, with
        // bg_grey untapped but the tab opened, the result is false.
        if (prefs.getBoolean("tab_opened", false)) {
            return false;
        }
        for (String id : newIds) {
            if (isNew(id)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the item still shows its NEW tag. */
    public boolean isNew(String id) {
        // Each id is its own preference key, which markSeen sets to true.
        return newIds.contains(id) && !prefs.getBoolean(id, false);
    }

    /** The item was tapped: its NEW tag goes. */
    public void markSeen(String id) {
        prefs.edit().putBoolean(id, true).apply();
    }
}
