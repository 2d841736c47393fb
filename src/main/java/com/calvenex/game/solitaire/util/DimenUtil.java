/*
 * Converts density-independent pixels to pixels using the context's display density, and tells
 * tablets from phones by the smallest screen width.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;

public class DimenUtil {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // At density 1.5, 7 dp is 10.5 and rounds to 11 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /**
     * A tablet is a screen whose shorter side is at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
