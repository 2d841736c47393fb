/*
 * Both getters read DisplayMetrics from the given context's resources, so each call reflects that
 * context's current configuration.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;

/**
 * Screen size in pixels, in the current orientation.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
