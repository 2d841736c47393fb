/*
 * Shows at most one banner from an ordered list of children. Every child reports to childListener,
 * which records results in loadedMap and picks again after each report. The pick is the first
 * child in list order that has loaded, or the last child if none has. A load reaches the outer
 * listener only from the displayed child. A failure is reported as this wrapper once every child
 * has reported and the displayed child has not loaded. show, detach and onPause manage which
 * container and child are in use.
 */
package com.utility.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PriorityBannerAd extends BannerAd {
    /**
     * Children in priority order, copied from the constructor list; index 0 ranks highest.
     */
    private final List<BannerAd> ads;
    private final BannerAdListener childListener = new BannerAdListener() {
        @Override
        public void onLoaded(BannerAd bannerAd) {
            // The load is recorded and the best child picked before onChildLoaded checks current,
            // so a child that has just become the best one gets its load forwarded.
            loadedMap.put(bannerAd, 1);
            showBestAd();
            onChildLoaded(bannerAd);
        }

        @Override
        public void onAdFailed(BannerAd bannerAd) {
            // A child that loaded earlier and still reports isReady keeps its 1, so a later
            // failure report does not drop it from the ranking.
            if (loadedMap.get(bannerAd) == null || !bannerAd.isReady()) {
                loadedMap.put(bannerAd, 0);
            }

            Logger.log("banner failed in priority");
            showBestAd();
            notifyAllFailed();
        }

        @Override
        public void onClicked(BannerAd bannerAd) {
            if (listener != null) {
                listener.onClicked(bannerAd);
            }
        }
    };
    /**
     * Per child: 1 after a load, 0 after a failure, no entry until the child reports. Its size
     * counts the children that have reported at all.
     */
    private final Map<BannerAd, Integer> loadedMap;
    private BannerAdListener listener = null;
    private ViewGroup container;
    private int adType = 0;
    /**
     * Child currently displayed or picked for display; null before the first pick and after detach
     * or onPause.
     */
    private BannerAd current;
    /**
     * Set once the displayed child reports a load; nothing in this class sets it back to false.
     */
    private boolean loaded = false;

    public PriorityBannerAd(List<BannerAd> adUnits) {
        this.ads = new ArrayList<>(adUnits);
        this.loadedMap = new ArrayMap<>(adUnits.size());
    }

    private void switchTo(BannerAd newAd) {
        // Switching detaches the previous child and reapplies the stored type to the new one. The
        // new child is shown only if a container is set.
        if (newAd == current) {
            return;
        }

        if (current != null) {
            current.detach();
        }
        current = newAd;
        setType(adType);
        if (container != null) {
            current.show(container);
        }
    }

    private void onChildLoaded(BannerAd ad) {
        // only the ad currently shown reports a load to the listener
        if (ad != current) {
            return;
        }

        loaded = true;
        if (listener != null) {
            listener.onLoaded(ad);
        }
    }

    private void showBestAd() {
        // Example with children A, B, C: map {A:0, B:1} shows B, while {A:0} or an empty map falls
        // through and shows C. An empty list makes get(-1) throw IndexOutOfBoundsException.
        for (int i = 0; i < ads.size(); i++) {
            BannerAd ad = ads.get(i);
            if (loadedMap.containsKey(ad)) {
                // containsKey was checked first, so get returns a value and unboxing to int does
                // not hit a null.
                int value = loadedMap.get(ad);
                if (value != 0) {
                    Logger.log(String.format("show banner ad, idx:%d", i));
                    switchTo(ad);
                    return;
                }
            }
        }
        switchTo(ads.get(ads.size() - 1));
    }

    private void notifyAllFailed() {
        // Example with children A and B: A fails, the map holds 1 of 2, nothing is sent; B fails,
        // 2 of 2 with loaded false, so the listener gets onAdFailed with this wrapper. Each later
        // failure without a load sends it again.
        if (!(loadedMap.size() == ads.size()) || loaded) {
            return;
        }

        if (listener != null) {
            listener.onAdFailed(this);
        }
    }


    @Override
    public String getName() {
        if (current != null) {
            return current.getName();
        }
        return "unknown";
    }

    @Override
    public void onResume(Activity activity) {
        // Only children that already reported a load or failure are keys of loadedMap, so only
        // they are resumed; onPause works the same way.
        for (BannerAd adUnit : loadedMap.keySet()) {
            adUnit.onResume(activity);
        }
    }

    @Override
    public void show(ViewGroup container) {
        // A child picked by a load before any container was given is shown in this container as it
        // is, without picking again.
        if (this.container == null && current != null) {
            this.container = container;
            current.show(this.container);
            return;
        }
        // Otherwise the shown child is detached and the best child is picked again for this
        // container.
        detach();
        this.container = container;
        showBestAd();
    }

    //存在嵌套引用的可能
    public boolean containsAd(BannerAd bannerAd) {
        // Compares by identity and searches nested PriorityBannerAd children depth first, so
        // FallbackBannerAd can match reports from banners at any level.
        for (BannerAd ad : ads) {
            if (ad == bannerAd) {
                return true;
            }
            if (ad instanceof PriorityBannerAd
                    && ((PriorityBannerAd) ad).containsAd(bannerAd)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListener(BannerAdListener listener) {
        // The given listener is only stored; the children report to childListener, and this
        // wrapper decides what gets forwarded.
        this.listener = listener;
        for (BannerAd ad : ads) {
            ad.setListener(childListener);
        }
    }

    @Override
    public void setType(int adType) {
        // adType is kept even with no child displayed, so switchTo can apply it to the next child.
        if (current != null) {
            current.setType(adType);
        }
        this.adType = adType;
    }

    @Override
    public void detach() {
        // Detaches only while a child is attached to a container. Both fields are then cleared, so
        // the next show picks again.
        if (container != null && current != null) {
            current.detach();
            container = null;
            current = null;
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (BannerAd adUnit : loadedMap.keySet()) {
            adUnit.onPause(activity);
        }
        // Pausing forgets the shown child and its container without calling detach().
        container = null;
        current = null;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public AdNetwork getNetwork() {
        // With no child displayed, ADP_INNER is returned, and getPlacementId returns an empty id.
        if (current != null) {
            return current.getNetwork();
        }
        return AdNetwork.ADP_INNER;
    }

    @Override
    public String getPlacementId() {
        if (current != null) {
            return current.getPlacementId();
        }
        return "";
    }
}
