/*
 * Singleton that owns the one ConfigCenter. init must run before refresh or getConfigCenter: until
 * then configCenter is null, so refresh throws a NullPointerException and getConfigCenter returns
 * null.
 */
package com.utility;

import android.content.Context;

import com.utility.ad.AdManager;
import com.utility.ad.parser.AdParser;
import com.utility.config.ConfigCenter;

import java.util.List;

/**
 * Builds the config center from the bundled config and the cached server one, starts its refresh
 * and sets up the ad registry from it, before the caller's next line. It keeps the config center
 * and its context for later refreshes.
 */
public final class ConfigSwitch {
    private static final ConfigSwitch instance = new ConfigSwitch();
    private Context context;
    private ConfigCenter configCenter;

    private ConfigSwitch() {
    }

    public static ConfigSwitch getInstance() {
        return instance;
    }

    public void init(Context context, String host, String rawConfig, List<AdParser> parsers) {
        this.context = context;
        // A second init replaces both the config center and the stored context, so later refresh
        // calls use the new ones.
        configCenter = new ConfigCenter(context, rawConfig, host);
        configCenter.refreshAsync(context);
        AdManager.init(context, configCenter, parsers);
    }

    public ConfigCenter getConfigCenter() {
        return configCenter;
    }

    /** Whether a fetch of the server config starts. */
    public boolean refresh() {
        return configCenter.refreshAsync(context);
    }

    public boolean isTestMode() {
        return false;
    }
}
