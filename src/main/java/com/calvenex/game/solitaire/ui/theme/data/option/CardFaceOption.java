/*
 * Card-face theme kind: face_ivory and face_sky carry NEW marks, kept in theme_option_card_face.
 */
package com.calvenex.game.solitaire.ui.theme.data.option;

import android.content.Context;

public class CardFaceOption extends ThemeOption {
    public CardFaceOption(Context context) {
        super(context, "card_face", "face_ivory", "face_sky");
    }
}
