/*
 * Returns the Resources it is given, unchanged; no wrapping object is created.
 */
package com.calvenex.game.solitaire.util.wrapper;

import android.content.res.Resources;

/**
 * Hook on App.getResources. It returns the same Resources, so a locale set on them through
 * LocaleUtil stays in force for the application context.
 */
public class ResourcesWrapper {

    public static Resources wrap(Resources resources) {
        return resources;
    }
}
