/*
 * Shows a native ad, inflated from a layout, as a refreshing banner. loadAd builds an AdLoader
 * whose native-ad callback fills the one shared adView, while adListener reports results to the
 * base class. The view stays transparent until listener a() runs. show and detach move adView
 * between containers and keep parent in step, so the view has at most one parent at a time.
 */
package com.utility.ad.googlenative;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.utility.ad.AdManager;
import com.utility.ad.banner.RefreshingBannerAd;
import com.utility.ad.ordering.AdUnit;
import com.verosastudio.solitaire.R;

public class GoogleNativeBannerAd extends RefreshingBannerAd {

    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAdView adView;
    /**
     * Set true just before each request and cleared by either listener outcome; isLoading exposes
     * it to RefreshingBannerAd.
     */
    private boolean loading = false;
    /**
     * Container adView is attached to, or null while detached.
     */
    private ViewGroup parent = null;

    GoogleNativeBannerAd(Context context, String adUnitId, int bannerType) {
        super(bannerType);
        this.context = context;
        this.adUnitId = adUnitId;
        // Inflated once with a null root, so the view has no parent until show adds it; every
        // later load refills this same view.
        this.adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        // Alpha 0 hides the empty view until a load succeeds, while it still takes its place in
        // the layout.
        this.adView.setAlpha(0f);
    }

    private final AdListener adListener = new AdListener() {
        @Override
        public void a() {
            // Clears loading first so isLoading is false when onLoaded is reported, then makes the
            // view opaque.
            loading = false;
            adView.setAlpha(1f);
            onLoaded(GoogleNativeBannerAd.this);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Failure also clears loading. Alpha is left alone, so a view that already shows an
            // earlier ad keeps showing it.
            loading = false;
            onAdFailed(GoogleNativeBannerAd.this);
        }

        @Override
        public void d() {
            onClicked(GoogleNativeBannerAd.this);
        }
    };

    private static void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        // The whole ad_container, not a separate button, is registered below as the call-to-action
        // view.
        final LinearLayout adContainer = (LinearLayout) adView.findViewById(R.id.ad_container);
        final TextView headline = (TextView) adView.findViewById(R.id.ad_headline);
        final ImageView appIcon = (ImageView) adView.findViewById(R.id.ad_app_icon);
        final TextView body = (TextView) adView.findViewById(R.id.ad_body);

        // Register the view used for each individual asset.
        adView.setCallToActionView(adContainer);
        adView.setHeadlineView(headline);
        adView.setIconView(appIcon);
        adView.setBodyView(body);

        // Populate the ad view's fields.
        headline.setText(ad.a());

        if (ad.c() == null) {
            // INVISIBLE rather than GONE keeps the body's space, so the banner layout does not
            // shift when an ad lacks that asset.
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            body.setText(ad.c());
        }

        if (ad.d() == null) {
            appIcon.setVisibility(View.INVISIBLE);
        } else {
            appIcon.setVisibility(View.VISIBLE);
            appIcon.setImageDrawable(ad.d().a());
        }

        // Attach the ad to the populated view.
        adView.setNativeAd(ad);
    }

    /**
     * Builds a request carrying every keyword in AdManager.adKeys.
     */
    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Adds one keyword per entry of AdManager.adKeys; an empty list gives a request with no
        // keywords.
        for (String keyword : AdManager.adKeys) {
            builder.b(keyword);
        }
        return builder.a();
    }

    @Override
    public String getName() {
        return "google-native";
    }


    @Override
    public void setType(int type) {
        // The int is passed straight to setVisibility, so callers must use Android visibility
        // values such as View.VISIBLE or View.GONE.
        adView.setVisibility(type);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        // detach() removes the view from any previous parent first. Without that, addView would
        // throw because the view already has a parent.
        detach();
        parent = viewGroup;
        parent.addView(adView);
    }

    @Override
    public void detach() {
        // Returning early makes repeated detach calls no-ops.
        if (parent == null) {
            return;
        }
        parent.removeView(adView);
        parent = null;
    }

    @Override
    protected void loadAd() {
        // A new loader is built for each load, and its callback always writes into the same
        // adView.
        final AdLoader loader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                populateAdView(ad, adView);
            }
        }).withAdListener(adListener).a();
        // Set before loadAd so the flag is already true when any listener callback clears it.
        loading = true;
        loader.loadAd(buildRequest());
    }




    @Override
    public AdUnit.AdNetwork getNetwork() {
        return AdUnit.AdNetwork.ADP_ADMOB_NATIVE;
    }

    @Override
    public String getPlacementId() {
        return adUnitId;
    }

    @Override
    protected boolean isLoading() {
        return loading;
    }
}
