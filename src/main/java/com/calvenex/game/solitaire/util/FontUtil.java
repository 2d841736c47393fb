/*
 * Sets a TextView's typeface from a font file in the app's assets. Each call creates a new
 * Typeface, and none is cached.
 */
package com.calvenex.game.solitaire.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtil {

    /**
     * fontPath is a path in assets, e.g. "font/erasbd.ttf".
     */
    public static void setFont(TextView textView, String fontPath) {
        textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), fontPath));
    }
}
