/*
 * Wraps a portrait and a landscape BannerAd as one banner, sending every call to the ad that the
 * orientation field picks. The host's container and listener are kept here, so setOrientation can
 * detach the old banner, show the new one in the same container and attach innerListener to it.
 * innerListener stands between the banners and the host listener. It drops load and failure events
 * from any banner that is not current, while clicks always pass. Lifecycle and type calls reach
 * both banners, so the hidden one stays in step.
 */
package com.calvenex.game.solitaire.ad.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.BannerAdListener;
import com.utility.ad.banner.FallbackBannerAd;
import com.utility.ad.banner.PriorityBannerAd;
import com.utility.ad.ordering.Selector;

/**
 * The game's banner: the portrait or the landscape banner, chosen by the current orientation
 * (Configuration.ORIENTATION_*). Only the chosen banner is shown, and only its load and failure
 * events reach the listener.
 */
public class BannerAdManager extends BannerAd {
    private final BannerAd portrait;
    private final BannerAd landscape;
    private int orientation;
    private ViewGroup container;
    private BannerAdListener listener;
    /**
     * Banners get this listener instead of the host's, so their events can be filtered. A banner
     * left behind by setOrientation keeps it, and isCurrent drops that banner's later load and
     * failure events.
     */
    private final BannerAdListener innerListener = new BannerAdListener() {
        @Override
        public void onLoaded(BannerAd bannerAd) {
            if (isCurrent(bannerAd) && listener != null) {
                listener.onLoaded(bannerAd);
            }
        }

        @Override
        public void onAdFailed(BannerAd bannerAd) {
            if (isCurrent(bannerAd) && listener != null) {
                listener.onAdFailed(bannerAd);
            }
        }

        @Override
        public void onClicked(BannerAd bannerAd) {
            // Clicks are forwarded without the isCurrent check, whichever banner sent them.
            if (listener != null) {
                listener.onClicked(bannerAd);
            }
        }
    };

    public BannerAdManager(int orientation, BannerAd portrait, BannerAd landscape) {
        this.orientation = orientation;
        this.portrait = portrait;
        this.landscape = landscape;
    }

    /**
     * Picked again on every call from the orientation field, so it changes as soon as
     * setOrientation stores a new value.
     */
    private BannerAd current() {
        return new Selector(orientation).select(() -> portrait, () -> landscape);
    }

    private boolean isCurrent(BannerAd bannerAd) {
        BannerAd current = current();
        // A fallback banner is unwrapped to the ad it selects, and a priority banner matches any
        // ad it contains, so events from those inner ads count as current.
        if (current instanceof FallbackBannerAd) {
            current = ((FallbackBannerAd) current).selectAd();
        }
        return bannerAd == current || current instanceof PriorityBannerAd
                && ((PriorityBannerAd) current).containsAd(bannerAd);
    }

    /**
     * Moves the container and the listener to the banner of the new orientation.
     */
    public void setOrientation(int orientation) {
        if (orientation == this.orientation) {
            return;
        }
        // Taken before the field changes, since afterwards current() would return the new banner.
        BannerAd old = current();
        this.orientation = orientation;
        // Only a shown banner is moved; with no container, the new banner appears at the next show
        // call.
        if (container != null) {
            old.detach();
            current().show(container);
        }
        if (listener != null) {
            current().setListener(innerListener);
        }
    }

    @Override
    public void setListener(BannerAdListener listener) {
        this.listener = listener;
        // Only the current banner gets innerListener now; the other gets it when setOrientation
        // switches to it.
        current().setListener(innerListener);
    }

    @Override
    public void onResume(Activity activity) {
        portrait.onResume(activity);
        landscape.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        portrait.onPause(activity);
        landscape.onPause(activity);
    }

    @Override
    public void show(ViewGroup container) {
        // Kept so setOrientation can show the other banner in the same place.
        this.container = container;
        current().show(container);
    }

    @Override
    public void detach() {
        if (container != null) {
            current().detach();
            // Cleared so a later setOrientation does not show a banner again.
            container = null;
        }
    }

    @Override
    public void setType(int adType) {
        portrait.setType(adType);
        landscape.setType(adType);
    }

    @Override
    public boolean isReady() {
        return current().isReady();
    }

    @Override
    public String getName() {
        return current().getName();
    }

    @Override
    public AdNetwork getNetwork() {
        return current().getNetwork();
    }

    @Override
    public String getPlacementId() {
        return current().getPlacementId();
    }
}
