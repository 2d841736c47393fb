/*
 * Application entry point that sets up app-wide services once per process in onCreate. The order
 * is fixed: analytics, then Flurry, then app setup, then the ad configuration switch with its
 * parser list, then notifications and the rewarded-ad singleton, and last the system locale.
 * Flurry is given a listener that pushes screen size and coin count into Analytics. Every
 * Resources object handed out is wrapped, and the ad configuration receives a wrapped context.
 */
package com.calvenex.game.solitaire;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.analytics.Analytics;
import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.setup.AppSetup;
import com.calvenex.game.solitaire.util.AdConfig;
import com.calvenex.game.solitaire.util.AppVersion;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.calvenex.game.solitaire.util.NotificationUtil;
import com.calvenex.game.solitaire.util.wrapper.AppContextWrapper;
import com.calvenex.game.solitaire.util.wrapper.ResourcesWrapper;
import com.utility.ConfigSwitch;
import com.utility.ad.admob.AdmobAdProvider;
import com.utility.ad.facebook.FacebookAdFactory;
import com.utility.ad.googlenative.GoogleNativeAdFactory;
import com.utility.ad.parser.AdParser;
import com.utility.ad.parser.PriorityAdParser;
import com.utility.ad.vungle.VungleAdFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class App extends MultiDexApplication {
    /**
     * Static handle set in onCreate; getAppContext returns null until onCreate has run.
     */
    private static Context appContext;
    /**
     * Built in the constructor and used only as the context handed to ConfigSwitch.
     */
    private final Context wrappedContext;

    public App() {
        super();
        // The listener is final, so it is assigned here; the method reference binds
        // updateScreenMetrics as the single Flurry callback.
        flurryListener = this::updateScreenMetrics;
        wrappedContext = new AppContextWrapper(this);
    }

    @Override
    public Resources getResources() {
        // Every call wraps the framework Resources again, so code in this app that asks the
        // Application for resources gets the wrapped version.
        return ResourcesWrapper.wrap(super.getResources());
    }

    public static Context getAppContext() {
        return appContext;
    }

    final FlurryAgentListener flurryListener;

    private void updateScreenMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Both the screen size and the real screen size get the same width and height from the
        // wrapped Resources' metrics.
        Analytics.setScreenSize(metrics.widthPixels, metrics.heightPixels);
        Analytics.setRealScreenSize(metrics.widthPixels, metrics.heightPixels);
        // Needs getCoinCountLiveData() to already hold a value; a null value would throw when unboxed here.
        Analytics.setCoinCount(CoinWallet.getInstance(this).getCoinCountLiveData().getValue().intValue());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppVersion.init(this);
        appContext = getApplicationContext();
        // Analytics has to be initialised before Flurry, because the Flurry listener writes into
        // Analytics.
        Analytics.init(this);
        initFlurry();
        AppSetup.init(this);
        // The list order is kept exactly as it is handed to ConfigSwitch, with PriorityAdParser
        // first and the four network parsers after it.
        List<AdParser> parsers = Arrays.asList(new PriorityAdParser(),
                new AdmobAdProvider(),
                new FacebookAdFactory(),
                new VungleAdFactory(),
                new GoogleNativeAdFactory());
        ConfigSwitch.getInstance().init(wrappedContext, "studio.example", AdConfig.buildAdConfigJson(), parsers);
        NotificationUtil.init(this);
        // Runs after ConfigSwitch init; AdManager's constructor registers a rewarded-ad listener
        // with the library's static AdManager.
        AdManager.init(this);

        // Saves the default locale's language and country as they stand at process start.
        LocaleUtil.saveSystemLocale(this, Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
    }

    private void initFlurry() {
        // Logging is enabled, and the listener above is attached before build starts the agent.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withListener(flurryListener)
                .build(this, "YOUR_FLURRY_API_KEY");
    }
}
