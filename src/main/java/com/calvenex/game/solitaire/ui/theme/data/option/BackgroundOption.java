/*
 * Background theme kind: bg_brown and bg_grey carry NEW marks, kept in the preference file
 * theme_option_background.
 */
package com.calvenex.game.solitaire.ui.theme.data.option;

import android.content.Context;

public class BackgroundOption extends ThemeOption {
    public BackgroundOption(Context context) {
        super(context, "background", "bg_brown", "bg_grey");
    }
}
