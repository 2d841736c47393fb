/*
 * Loads a native ad and presents it full-screen through GoogleNativeInterstitialAdActivity, acting
 * as that activity's callback. loadAd keeps the loaded ad in nativeAd while adListener reports
 * load, failure and click to RetryableAd. showIfLoaded hands nativeAd to the activity, which calls
 * onShown from onCreate and onDismissed from onDestroy. onDismissed clears nativeAd, so another
 * load is needed before the next show.
 */
package com.utility.ad.googlenative;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.utility.ad.AdManager;
import com.utility.ad.core.RetryableAd;
import com.utility.ad.ordering.AdUnit;

public class GoogleNativeInterstitialAd extends RetryableAd implements GoogleNativeInterstitialAdActivity.InterstitialCallback {

    private final Context context;
    private final String adUnitId;
    /**
     * Null means nothing is ready. It is set by the loader callback and cleared in onDismissed.
     */
    private UnifiedNativeAd nativeAd = null;

    GoogleNativeInterstitialAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public String getName() {
        return "google-native";
    }

    private final AdListener adListener = new AdListener() {
        @Override
        public void a() {
            onLoaded(GoogleNativeInterstitialAd.this);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            onAdFailed(GoogleNativeInterstitialAd.this);
        }

        @Override
        public void d() {
            onClicked(GoogleNativeInterstitialAd.this);
        }
    };

    /**
     * Each call builds a fresh request carrying every keyword in AdManager.adKeys.
     */
    private AdRequest buildAdRequest() {
        final AdRequest.Builder builder = new AdRequest.Builder();
        for (String keyword : AdManager.adKeys) {
            builder.b(keyword);
        }
        return builder.a();
    }

    @Override
    protected void loadAd() {
        // A new AdLoader is built per call, and nativeAd holds whichever ad was delivered last.
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Kept for isLoaded() and launch(). The load itself is reported through
                        // adListener.
                        nativeAd = ad;
                    }
                }).withAdListener(adListener).a().loadAd(buildAdRequest());
    }

    @Override
    protected boolean isLoaded() {
        // onDismissed clears nativeAd, so a shown ad is not shown again.
        return nativeAd != null;
    }

    /**
     * This starts the display: it launches the activity once checkLoaded() passes. It returns
     * false if another native interstitial is already pending or showing.
     */
    @Override
    public boolean showIfLoaded() {
        if (!checkLoaded()) {
            return false;
        }
        // When launch returns false because another interstitial holds the activity's slot,
        // nativeAd is kept for a later attempt.
        return GoogleNativeInterstitialAdActivity.launch(context, nativeAd, this);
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
    public void onShown() {
        // Reports the show under the same name getName returns, plus the unit id.
        onAdShown(this, "google-native", adUnitId);
    }

    @Override
    public void onDismissed() {
        // Clearing before onAdClosed means any reload triggered by the close sees isLoaded() as
        // false.
        nativeAd = null;
        onAdClosed(this);
    }
}
