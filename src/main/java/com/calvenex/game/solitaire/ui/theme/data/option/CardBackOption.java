/*
 * Card-back theme kind: back_orange and back_black carry NEW marks, kept in
 * theme_option_card_back.
 */
package com.calvenex.game.solitaire.ui.theme.data.option;

import android.content.Context;

public class CardBackOption extends ThemeOption {
    public CardBackOption(Context context) {
        super(context, "card_back", "back_orange", "back_black");
    }
}
