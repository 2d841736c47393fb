/*
 * Base for banners that reload themselves. setListener starts a check that reposts itself on a
 * Handler every 35 to 45 seconds. The check calls the subclass's loadAd when there has been no
 * load or failure since the previous check, no load is in progress, and the last load is older
 * than the validity window. Results arrive through this object's own BannerAdListener methods,
 * which forward them and record the load time. isReady only means the last load is inside the
 * window.
 */
package com.utility.ad.banner;

import android.app.Activity;
import android.os.Handler;

import com.utility.Logger;

import java.util.Random;

public abstract class RefreshingBannerAd extends BannerAd implements BannerAdListener {

    /**
     * Null until setListener first runs, which marks the loop as started; after that it is true
     * when a load or failure has arrived since the last check.
     */
    private Boolean loaded = null;
    private BannerAdListener listener;
    private boolean paused;
    private long lastLoadTime;
    private long validityMillis;
    private Handler handler;
    private Runnable refreshTask;
    private static Random random = new Random(System.currentTimeMillis());

    public RefreshingBannerAd(int timeoutSeconds) {
        // Example: 30 gives 30000 ms, and 0 or a negative value gives the default 120000 ms.
        this.validityMillis = timeoutSeconds > 0 ? timeoutSeconds * 1000 : 120 * 1000L;
        this.paused = false;
    }

    private void scheduleRefresh() {
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    // periodically check the banner and reload it when it has neither loaded nor is still fresh
                    long monitorInterval = 40000 + random.nextInt(10000) - 5000L;
                    Logger.log(String.format("BannerAd status next check take place after %d ms", monitorInterval));
                    // The delay is 40000 plus 0 to 9999 minus 5000, so 35000 to 44999 ms. The next
                    // run is posted before any early return, so checking continues while paused or
                    // skipping.
                    handler.postDelayed(this, monitorInterval);
                    if (paused) return;

                    // A load or failure since the last check, or a request still in flight,
                    // skips one reload. Clearing the flag lets the next check judge
                    // again.
                    if (loaded || isLoading()) {
                        loaded = false;
                        return;
                    }

                    if (isFresh()) return;

                    Logger.log(lastLoadTime > 0
                            ? "BannerAd refresh for invalid status"
                            : "BannerAd refresh for failed status");
                    loadAd();
                }
            };
        }
        // The Handler is created on the first call and bound to that thread's Looper. Later calls
        // remove any queued run first, so only one chain of checks stays pending.
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacks(refreshTask);
        }
        handler.post(refreshTask);
    }

    private boolean isFresh() {
        // Before any load lastLoadTime is 0, so the banner counts as stale. Example with 120000
        // ms: a load 100 s ago is fresh, and one 130 s ago is not.
        return System.currentTimeMillis() - lastLoadTime <= validityMillis;
    }

    @Override
    public void onLoaded(BannerAd bannerAd) {
        if (listener != null) {
            listener.onLoaded(bannerAd);
        }
        // onAdFailed sets this flag too, but only onLoaded moves lastLoadTime, so failures never
        // make the banner ready.
        loaded = true;
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void setListener(BannerAdListener listener) {
        this.listener = listener;
        if (loaded != null) {
            // already started; replay an earlier successful load
            if (lastLoadTime > 0 && this.listener != null) {
                this.listener.onLoaded(this);
            }
            return;
        }
        // On the first call the banner is marked started and checking begins, with the first check
        // posted at once.
        loaded = false;
        scheduleRefresh();
    }

    @Override
    public void onPause(Activity activity) {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            // Dropping the task makes the next scheduleRefresh build a new one.
            refreshTask = null;
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Resuming restarts the check loop that onPause stopped, once setListener has started it.
        if (loaded != null) {
            scheduleRefresh();
        }
    }

    @Override
    public void onAdFailed(BannerAd bannerAd) {
        if (listener != null) {
            listener.onAdFailed(bannerAd);
        }
        loaded = true;
    }

    @Override
    public void onClicked(BannerAd bannerAd) {
        if (listener != null) {
            listener.onClicked(bannerAd);
        }
        logFlurry("BannerAdClick");
    }

    @Override
    public boolean isReady() {
        return isFresh();
    }

    protected abstract boolean isLoading();

    protected abstract void loadAd();
}
