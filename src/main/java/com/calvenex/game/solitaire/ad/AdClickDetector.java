/*
 * Logs one Flurry event every 30 seconds after start. Each event sorts the banner's current state,
 * in priority order, into loaded, clicked within the last 30 seconds, no network, or other.
 * markClick records click times from any thread. stop cancels the schedule, and start then
 * schedules it again.
 */
package com.calvenex.game.solitaire.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.flurry.android.FlurryAgent;
import com.utility.ad.banner.BannerAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdClickDetector {
    /**
     * A single named thread shared by all detectors, so checks from different instances run one
     * after another.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> new Thread(runnable, "AdView-Detector"));

    private final Context context;
    private final BannerAd adView;
    private ScheduledFuture future;

    /**
     * Volatile because it is written by the thread that calls markClick and read on the scheduler
     * thread.
     */
    private volatile long lastClickTime = 0;

    public AdClickDetector(Context context, BannerAd adView) {
        this.context = context;
        this.adView = adView;
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    public void start() {
        // A second start while a schedule is running is ignored.
        if (future != null) return;
        // The first check runs 30 seconds after start, not at once.
        future = scheduler.scheduleAtFixedRate(this::checkAdEvent, 30000, 30000, TimeUnit.MILLISECONDS);
    }

    private void checkAdEvent() {
        if (adView.isReady()) {
            FlurryAgent.logEvent("ad-view-loaded");
        } else if (System.currentTimeMillis() - lastClickTime <= 30000) {
            FlurryAgent.logEvent("ad-view-clicked");
        } else if (!isNetworkAvailable(context)) {
            FlurryAgent.logEvent("ad-view-no-network");
        } else {
            FlurryAgent.logEvent("ad-view-other");
        }
    }

    public void stop() {
        if (future == null) return;
        // Passing true interrupts a check that is running at the moment.
        future.cancel(true);
        future = null;
    }

    public void markClick() {
        lastClickTime = System.currentTimeMillis();
    }
}
