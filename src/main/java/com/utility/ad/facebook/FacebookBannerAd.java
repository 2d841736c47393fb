/*
 * Wraps a Facebook AdView as a refreshing banner whose SDK callbacks are forwarded to the base
 * class's failed, loaded and clicked handlers. The banner height is fixed once, at construction,
 * from the screen type AdManager reports. The base class drives loadAd, show and detach. Pausing
 * detaches the view and destroys it.
 */
package com.utility.ad.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.flurry.android.FlurryAgent;
import com.utility.ad.AdManager;
import com.utility.ad.banner.RefreshingBannerAd;
import com.utility.ad.ordering.AdUnit;

import java.util.HashMap;
import java.util.Map;

public class FacebookBannerAd extends RefreshingBannerAd {
    private final AdView adView;

    FacebookBannerAd(Context context, String placementId, int valid) {
        super(valid);
        // getAdSize is evaluated here only, so a later change of screen type does not resize this
        // banner.
        adView = new AdView(context, placementId, getAdSize());
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdFailed(FacebookBannerAd.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onLoaded(FacebookBannerAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClicked(FacebookBannerAd.this);
            }

            // Impressions are not forwarded; only errors, loads and clicks reach the base class.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Screen types 3 and 5 always get the 90 height and type 4 gets 50. Types 1 and 6 get 90 only
     * when the screen is taller than 720 dp; otherwise they fall through the other checks to 50.
     * For example, 1600 px at density 2.0 is 800 dp, which gives 90.
     */
    private AdSize getAdSize() {
        int screenType = AdManager.getScreenType();
        if (screenType == 1 || screenType == 6) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int heightPixels = displayMetrics.heightPixels;
            // Dividing by density turns physical pixels into dp; Resources.getSystem() reads the
            // whole display's metrics, not an activity's window.
            int height = (int) (heightPixels / displayMetrics.density);
            if (height > 720) {
                return AdSize.BANNER_HEIGHT_90;
            }
        }
        if (AdManager.getScreenType() == 3) {
            return AdSize.BANNER_HEIGHT_90;
        }
        if (AdManager.getScreenType() == 4) {
            return AdSize.BANNER_HEIGHT_50;
        }
        if (AdManager.getScreenType() == 5) {
            return AdSize.BANNER_HEIGHT_90;
        }
        return AdSize.BANNER_HEIGHT_50;
    }

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public void setType(int type) {
        // The int goes straight to setVisibility, so callers must pass a View visibility constant.
        adView.setVisibility(type);
    }

    @Override
    public void show(ViewGroup parent) {
        attachView(parent, adView);
    }

    @Override
    public void detach() {
        removeBannerView(adView);
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // The view is removed from its parent before destroy so no destroyed view stays in the
        // layout.
        detach();
        adView.destroy();
    }

    @Override
    protected void loadAd() {
        // The Flurry "BannerAdRequest" event is logged after the load starts, tagged with the
        // placement id.
        adView.loadAd();
        Map<String, String> params = new HashMap<>();
        params.put("id", getPlacementId());
        FlurryAgent.logEvent("BannerAdRequest", params);
    }

    @Override
    public AdUnit.AdNetwork getNetwork() {
        return AdUnit.AdNetwork.ADP_FACEBOOK;
    }

    @Override
    public String getPlacementId() {
        return adView.getPlacementId();
    }
}
