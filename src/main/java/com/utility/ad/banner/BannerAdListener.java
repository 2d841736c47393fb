package com.utility.ad.banner;

/**
 * Each callback carries the reporting banner, so wrappers can tell which child fired.
 */
public interface BannerAdListener {
    void onAdLoaded2(BannerAd bannerAd);

    void onAdFailed(BannerAd bannerAd);

    void onAdClicked2(BannerAd bannerAd);
}
