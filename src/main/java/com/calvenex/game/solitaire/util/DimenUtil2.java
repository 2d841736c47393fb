package com.calvenex.game.solitaire.util;

import android.content.Context;

public class DimenUtil2 {

    public static int dpToPx(Context context, int dp) {
        return DimenUtil.dpToPx(context, dp);
    }

    /**
     * A tablet is a screen whose shorter side is at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
