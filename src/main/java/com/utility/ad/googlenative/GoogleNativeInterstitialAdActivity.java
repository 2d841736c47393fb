/*
 * Full-screen activity that renders one native ad handed over through a static slot. launch stores
 * the ad and its callback in pendingAd with compareAndSet, so only one ad can be pending or
 * showing, and then starts the activity. onCreate reads the slot, binds the ad into its layout and
 * calls onShown. onDestroy calls onDismissed and empties the slot so the next launch can succeed.
 */
package com.utility.ad.googlenative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.utility.Logger;
import com.verosastudio.solitaire.R;

import java.util.concurrent.atomic.AtomicReference;

public class GoogleNativeInterstitialAdActivity extends Activity {
    /**
     * onShown is called once the ad is bound in onCreate; onDismissed is called from onDestroy,
     * and only when onShown ran.
     */
    public static interface InterstitialCallback {
        void onShown();

        void onDismissed();
    }

    /**
     * Null means free. Because the field is static, one slot is shared by every caller in the
     * process, and the ad travels through it rather than through the Intent.
     */
    private static final AtomicReference<Pair<UnifiedNativeAd, InterstitialCallback>> pendingAd = new AtomicReference<>();

    /**
     * Every asset view is registered before any text is set, the headline is filled
     * unconditionally, optional assets are hidden when null, and setNativeAd comes last.
     */
    private static void bindAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        // Associate the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setCallToActionView(adView.findViewById(R.id.ad_container));

        ((TextView) adView.getHeadlineView()).setText(ad.a());

        // Optional assets are hidden when the ad does not provide them.
        if (ad.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.c());
        }


        if (ad.d() == null) {
            // The icon uses GONE, unlike the other optional assets, so its space collapses when it
            // is absent.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.d().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.i());
        }

        if (ad.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.h());
        }

        if (ad.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.f() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.f());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attach the ad to the populated view.
        adView.setNativeAd(ad);
    }

    static boolean launch(Context context, UnifiedNativeAd ad, InterstitialCallback callback) {
        // Both null checks run before the slot is claimed, so a bad call never leaves the slot
        // occupied.
        if (ad == null) {
            throw new NullPointerException("ad == null");
        }
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        Pair<UnifiedNativeAd, InterstitialCallback> pair = new Pair<>(ad, callback);
        // compareAndSet succeeds only while the slot is empty. A second launch while one ad is
        // pending or showing returns false and starts nothing.
        if (!pendingAd.compareAndSet(null, pair)) {
            return false;
        }
        final Intent intent = new Intent(context, GoogleNativeInterstitialAdActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Set only after a successful bind; it stays null when onCreate exits early, so onDestroy
     * skips onDismissed.
     */
    private InterstitialCallback callback;

    @Override
    public void finish() {
        super.finish();
        // Transition 0,0 after finish removes the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final Pair<UnifiedNativeAd, InterstitialCallback> pair = pendingAd.get();
        // With no complete pending pair there is nothing to show, so the activity logs and closes
        // at once.
        if (pair == null || pair.first == null || pair.second == null) {
            Logger.error("GoogleNativeInterstitialAdActivity: pair == null");
            finish();
            return;
        }
        setContentView(R.layout.activity_interstitial_ad);

        final UnifiedNativeAdView adView = (UnifiedNativeAdView) findViewById(R.id.ad_view);
        bindAdView(pair.first, adView);

        ImageView closeBtn = findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stored before onShown is called, so the matching onDismissed in onDestroy is guaranteed.
        this.callback = pair.second;
        callback.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onDismissed();
        }
        // The slot is emptied after onDismissed on every destroy, including the early-finish path.
        pendingAd.set(null);
    }
}
