/*
 * Lazily builds one ThemeOption per theme kind (card face, card back, background) from the app
 * context and returns that same instance to every caller, so the tab screen and each picker read
 * and write the same seen and tab-opened marks.
 */
package com.calvenex.game.solitaire.ui.theme.data.option;

import com.calvenex.game.solitaire.App;

public class ThemeSources {
    private static ThemeOption cardFaceSource;
    private static ThemeOption cardBackSource;
    private static ThemeOption backgroundSource;

    public static ThemeOption getCardFaceSource(){
        if (cardFaceSource == null){
            cardFaceSource = new CardFaceOption(App.getAppContext());
        }
        return cardFaceSource;
    }

    public static ThemeOption getCardBackSource(){
        if (cardBackSource == null){
            cardBackSource = new CardBackOption(App.getAppContext());
        }
        return cardBackSource;
    }

    public static ThemeOption getBackgroundSource(){
        if (backgroundSource == null){
            backgroundSource = new BackgroundOption(App.getAppContext());
        }
        return backgroundSource;
    }
}
