/*
 * Callbacks for a banner's load, failure and click, each naming the banner that reported.
 */
package com.utility.ad.banner;

public interface BannerAdListener {
    void onLoaded(BannerAd bannerAd);

    void onAdFailed(BannerAd bannerAd);

    void onClicked(BannerAd bannerAd);
}
