/*
 * Base for banner ads: it remembers the ViewGroup the banner's view was last added to, so
 * subclasses add and remove the view through attachView and removeBannerView. It also logs Flurry
 * events tagged with the placement id. onResume and onPause do nothing here.
 */
package com.utility.ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.utility.ad.AdManager;
import com.utility.ad.ordering.AdUnit;

import java.util.HashMap;
import java.util.Map;

public abstract class BannerAd extends AdUnit {
    /**
     * Set by attachView and cleared by removeBannerView; null means the view is not in any
     * container.
     */
    private ViewGroup container;

    public void onResume(Activity activity) {
    }

    protected void removeBannerView(View view) {
        if (container != null) {
            container.removeView(view);
            container = null;
        }
    }

    protected void attachView(ViewGroup container, View adView) {
        // Attaching to the same container again returns early, with no second addView and no
        // second show event. A different container first has the view removed from the old one.
        if (this.container != null) {
            if (this.container == container) {
                return;
            }

            this.container.removeView(adView);
        }
        this.container = container;
        this.container.addView(adView);

        logFlurry("BannerAdShow");
    }

    public void onPause(Activity activity) {
    }

    public abstract void setListener(BannerAdListener listener);

    public abstract void detach();

    public abstract void show(ViewGroup container);

    public abstract void setType(int adType);

    public abstract boolean isReady();

    protected void logFlurry(String event) {
        // No event is sent while AdManager.adCount is -1; otherwise the count goes out as "place".
        if (AdManager.adCount != -1) {
            Map<String, String> flurryMap = new HashMap<>();
            flurryMap.put("id", getPlacementId());
            flurryMap.put("place", String.valueOf(AdManager.adCount));
            FlurryAgent.logEvent(event, flurryMap);
        }
    }
}
