/*
 * A plain view whose only drawing is the theme_halo background, set after the super constructor so
 * it replaces any background given in layout XML.
 */
package com.calvenex.game.solitaire.ui.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.verosastudio.solitaire.R;

/** The glow behind the applied tile. */
public class HaloView extends View {
    public HaloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.theme_halo);
    }
}
