/*
 * Reports whether the device is in portrait orientation, using the system-wide configuration
 * rather than any activity's own resources.
 */
package com.calvenex.game.solitaire.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenMode {

    /**
     * The system configuration is updated before activities hear of a change, so this is already
     * the new orientation inside onConfigurationChanged.
     */
    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
