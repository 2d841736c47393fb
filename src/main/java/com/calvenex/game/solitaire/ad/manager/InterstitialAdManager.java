/*
 * Holds a portrait and a landscape interstitial for one place and gives both the same listener. At
 * show time it shows whichever one the stored orientation picks.
 */
package com.calvenex.game.solitaire.ad.manager;

import com.utility.ad.core.AdListener2;
import com.utility.ad.core.BaseAd;
import com.utility.ad.ordering.Selector;

/**
 * The portrait and the landscape interstitial of one place; the current orientation
 * (Configuration.ORIENTATION_*) picks the one to show.
 */
public class InterstitialAdManager {
    private final BaseAd portrait;
    private final BaseAd landscape;
    private int orientation;

    public InterstitialAdManager(int orientation, BaseAd portrait, BaseAd landscape) {
        this.orientation = orientation;
        this.portrait = portrait;
        this.landscape = landscape;
    }

    public void setOrientation(int orientation) {
        // Only changes which ad showIfReady picks; nothing is shown or reloaded here.
        this.orientation = orientation;
    }

    /**
     * Both ads get the listener, which starts loading them.
     */
    public void setListener(AdListener2 listener) {
        portrait.setListener(listener);
        landscape.setListener(listener);
    }

    /**
     * Shows the interstitial of the current orientation if it is loaded; true when it was shown.
     */
    public boolean showIfReady() {
        // The ad is picked at call time, so after an orientation change the other ad is shown if
        // it is loaded; the result is showIfLoaded's.
        return new Selector(orientation).<BaseAd>select(() -> portrait, () -> landscape).showIfLoaded();
    }
}
