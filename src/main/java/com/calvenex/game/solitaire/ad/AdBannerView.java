/*
 * Self-hosted banner that shows one image from a list supplied by the subclass. It moves to the
 * next entry every 30 seconds and whenever connectivity changes. The position in the rotation is
 * kept in SharedPreferences under "discnt", so it carries on across instances. setListener starts
 * the rotation once. onResume and onPause restart and stop it, and they register and unregister
 * the connectivity receiver, so they must come in pairs. show and detach move the single ImageView
 * between containers. A click opens the target app if it is installed and otherwise its Play Store
 * page.
 */
package com.calvenex.game.solitaire.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.BannerAdListener;

import java.util.List;

public abstract class AdBannerView extends BannerAd {

    /**
     * Pairs the package to promote with the drawable resource shown for it.
     */
    public class AdInfo {
        final String packageName;
        final int imageRes;

        public AdInfo(String packageName, int imageRes) {
            this.imageRes = imageRes;
            this.packageName = packageName;
        }
    }

    private final Context appContext;
    private final PackageManager packageManager;
    private final ImageView adImage;
    private final SharedPreferences prefs;
    /**
     * Tied to the main looper, so refreshTask always touches the ImageView on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the first setListener call and never cleared; isReady reports it, and onResume
     * uses it to decide whether to restart the rotation.
     */
    private boolean loaded = false;
    private ViewGroup container = null;

    /**
     * Reposts itself, so once started it runs every 30000 ms from setListener or onResume until
     * onPause removes it.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshAd();
            handler.postDelayed(this, 30000);
        }
    };
    /**
     * Seeded from the current network state in the constructor; after that, only the receiver
     * changes it.
     */
    private boolean online;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "noConnectivity" extra counts as online.
            boolean nowOnline = !intent.getBooleanExtra("noConnectivity",false);
            // Repeated broadcasts that carry the same state are ignored, so they do not move the
            // rotation forward.
            if(online == nowOnline){
                return;
            }
            online = nowOnline;
            refreshAd();
        }
    };

    public AdBannerView(Context context) {
        // The application context is used to register the receiver, so the registration does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
        packageManager = context.getPackageManager();
        prefs = context.getSharedPreferences("ladsp", Context.MODE_PRIVATE);
        adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        adImage.setAdjustViewBounds(true);
        online = isNetworkAvailable(context);
    }

    /**
     * Must return a non-empty list; otherwise nextAdInfo throws. The list order is the rotation
     * order.
     */
    protected abstract List<AdInfo> getAdInfoList();

    @Override
    public String getName() {
        return AdBannerView.class.getSimpleName();
    }

    @Override
    public void setListener(final BannerAdListener listener) {
        // The listener is neither stored nor called; only the first call starts the refresh loop.
        if (loaded) return;
        loaded = true;
        handler.post(refreshTask);
    }

    private void refreshAd() {
        // A hidden banner clears its image and click handler without moving the stored rotation
        // position.
        if (adImage.getVisibility() != View.VISIBLE) {
            adImage.setImageDrawable(null);
            adImage.setOnClickListener(null);
            return;
        }
        final AdInfo info = nextAdInfo();
        if (info == null) {
            adImage.setImageDrawable(null);
            adImage.setOnClickListener(null);
            return;
        }
        adImage.setImageResource(info.imageRes);
        adImage.setOnClickListener(view -> onAdClicked(info, view));
    }

    private void onAdClicked(AdInfo info, View view) {
        // Writes the value 3 under the key "sktime:" plus the package name before leaving the app.
        prefs.edit().putInt(timeKey(info.packageName), 3).apply();
        if (isPackageInstalled(info.packageName)) {
            launchApp(view.getContext(), info.packageName);
        } else {
            openMarket(view.getContext(), info.packageName);
        }
    }

    /**
     * Starts an activity only if the Play Store package resolves the market URI; otherwise the
     * click does nothing beyond the preference write.
     */
    private void openMarket(Context context, String packageName) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=" + packageName));
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < resInfos.size(); i++) {
            String packageName2 = resInfos.get(i).activityInfo.packageName;
            if (packageName2.equals("com.android.vending")) {
                // The banner moves on before the user leaves, so a different image is showing on
                // return.
                refreshAd();
                marketIntent.setClassName(resInfos.get(i).activityInfo.packageName, resInfos.get(i).activityInfo.name);
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
                return;
            }
        }
    }

    private void launchApp(Context context, String packageName) {
        // Returns null for a package with no launcher activity; in that case nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            refreshAd();
            context.startActivity(intent);
        }
    }

    private AdInfo nextAdInfo() {
        List<AdInfo> list = getAdInfoList();
        if (list == null || list.isEmpty()) {
            throw new RuntimeException("AdInfoList is empty");
        }
        // The package name of the entry shown last, or null on first use.
        String currentDiscntPkg = prefs.getString("discnt", null);
        // pick the entry after the last shown one, wrapping around
        int index = 0;
        // With entries A, B, C and "B" stored, index becomes 2; with "C" stored, it wraps to 0;
        // with null or an unknown package, it stays 0. If a package appears twice, the last match
        // wins.
        for(int i = 0;i <list.size();i++) {
            AdInfo tmp = list.get(i);
            if(tmp.packageName.equals(currentDiscntPkg))
            {
                index = i+1;
                if(index == list.size()) {
                    index = 0;
                }
            }
        }

        AdInfo info = list.get(index);
        // Stored before returning, so the next call moves one step further on.
        prefs.edit().putString("discnt", info.packageName).apply();
        return info;
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            // Any NameNotFoundException means the package is treated as not installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String timeKey(String packageName) {
        return "sktime:" + packageName;
    }

    @Override
    public void show(ViewGroup container) {
        // The image is removed from the old container first, because a view that already has a
        // parent cannot be added to another one.
        if (this.container != null) {
            detach();
        }
        this.container = container;
        this.container.addView(adImage);
        // Not null here, because addView gives the child default layout params.
        ViewGroup.LayoutParams params = adImage.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Centering is applied only when the container supplies FrameLayout params.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        adImage.setLayoutParams(params);
    }

    @Override
    public void detach() {
        if (container != null) {
            container.removeView(adImage);
            container = null;
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // A new registration on each resume; it must be matched by exactly one onPause, because
        // unregistering a receiver that is not registered throws.
        appContext.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Restarts the rotation that onPause removed, once setListener has started it. A pending
        // run is removed first, so a resume without a pause keeps a single rotation.
        if (loaded) {
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        handler.removeCallbacks(refreshTask);
        appContext.unregisterReceiver(networkReceiver);
    }

    @Override
    public void setType(int type) {
        // The type is used directly as a View visibility, so it should be VISIBLE, INVISIBLE or
        // GONE; any non-visible value makes the next refresh clear the image.
        adImage.setVisibility(type);
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Counts as online only if there is an active network and it reports itself available.
        return networkInfo != null && networkInfo.isAvailable();
    }
}
