package com.calvenex.game.solitaire.util;

import android.content.Context;

public class DimenUtil {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
