/*
 * Wraps a primary and a secondary banner behind one BannerAd. A Selector built from the support
 * mask decides which one is used. Name, network, placement id and readiness are asked of
 * selectAd's choice on every call. show keeps the banner it displays as current, and detach
 * releases that one. innerListener forwards a load or failure only when it comes from the selected
 * banner or from a banner nested in it, while clicks always pass. setType, onResume and onPause go
 * to both banners.
 */
package com.utility.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.utility.ad.ordering.Selector;

import java.lang.ref.WeakReference;

/**
 * Banner that delegates to one of two banners, chosen by a {@link Selector}.
 */

public class FallbackBannerAd extends BannerAd {
    private final BannerAd primary;
    private final BannerAd secondary;
    /**
     * Given to the selected banner by setListener, so its reports are filtered here before
     * reaching the outer listener.
     */
    private final BannerAdListener innerListener = new BannerAdListener() {
        @Override
        public void onLoaded(BannerAd bannerAd) {
            if (isCurrentAd(bannerAd) && listener != null) {
                listener.onLoaded(bannerAd);
            }
        }

        @Override
        public void onAdFailed(BannerAd bannerAd) {
            if (isCurrentAd(bannerAd) && listener != null) {
                listener.onAdFailed(bannerAd);
            }
        }

        @Override
        public void onClicked(BannerAd bannerAd) {
            if (listener != null) {
                listener.onClicked(bannerAd);
            }
        }

        // Compares by identity and re-runs selectAd on every report, so a report from a banner
        // that is no longer the selected one is dropped. When the selection is a PriorityBannerAd,
        // reports from any child at any depth also count.
        boolean isCurrentAd(BannerAd bannerAd) {
            BannerAd currentBannerAd = selectAd();
            if (bannerAd == currentBannerAd) {
                return true;
            }
            return currentBannerAd instanceof PriorityBannerAd
                    && ((PriorityBannerAd) currentBannerAd).containsAd(bannerAd);
        }
    };
    /**
     * Built once from supportMask; show and selectAd both ask it to choose between primary and
     * secondary.
     */
    private final Selector selector;
    private boolean hasListener = false;
    /**
     * The banner the last show displayed; null before any show and after detach.
     */
    private BannerAd current = null;
    private BannerAdListener listener = null;
    private WeakReference<Activity> activityRef;
    private ViewGroup container = null;

    public FallbackBannerAd(int supportMask, BannerAd primary, BannerAd secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.selector = new Selector(supportMask);
    }

    private void attachInnerListener() {
        // Only the banner selected at this moment gets innerListener; the other banner keeps
        // whatever listener it had.
        selectAd().setListener(innerListener);
    }

    @Override
    public String getName() {
        return selectAd().getName();
    }

    @Override
    public void setType(int adType) {
        // Sent to both banners so whichever one the selector picks later already has the type.
        primary.setType(adType);
        secondary.setType(adType);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        primary.onResume(activity);
        secondary.onResume(activity);
    }

    @Override
    public void show(final ViewGroup container) {
        // Showing again first detaches the banner from the previous show.
        if (current != null) {
            detach();
        }
        // Whichever supplier the selector uses shows its banner in the container and returns it;
        // that banner becomes current, which detach later uses.
        current = selector.select(new Selector.ValueSupplier<BannerAd>() {
                                      public BannerAd get() {
                                          primary.show(container);
                                          return primary;
                                      }
                                  },
                new Selector.ValueSupplier<BannerAd>() {
                    public BannerAd get() {
                        secondary.show(container);
                        return secondary;
                    }
                });
        //将参数container，保存在成员中
        this.container = container;
    }

    @Override
    public void setListener(BannerAdListener listener) {
        hasListener = true;
        this.listener = listener;
        attachInnerListener();
    }

    @Override
    public void detach() {
        // Only a shown banner is detached. Detach before show, or a second detach in a row, does
        // nothing.
        if (current != null) {
            current.detach();
            current = null;

            //detach 将 container 置空
            container = null;
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        //执行 onPause 置空变量
        activityRef = null;

        primary.onPause(activity);
        secondary.onPause(activity);
    }

    @Override
    public boolean isReady() {
        return selectAd().isReady();
    }

    /**
     * Makes the same choice as show but displays nothing, because these suppliers only return the
     * banner. The getters, isReady and the listener filter all rely on it.
     */
    public BannerAd selectAd() {
        return selector.select(new Selector.ValueSupplier<BannerAd>() {
                                   public BannerAd get() {
                                       return primary;
                                   }
                               },
                new Selector.ValueSupplier<BannerAd>() {
                    public BannerAd get() {
                        return secondary;
                    }
                });
    }

    @Override
    public AdNetwork getNetwork() {
        return selectAd().getNetwork();
    }

    @Override
    public String getPlacementId() {
        return selectAd().getPlacementId();
    }
}
