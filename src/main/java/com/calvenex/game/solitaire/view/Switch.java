/*
 * Adds nothing to SwitchCompat; its two constructors let it be built in code and inflated from
 * layout XML.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off toggle of the settings screen.
 */
public class Switch extends SwitchCompat {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
