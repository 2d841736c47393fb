package com.utility;

import android.content.Context;

import com.utility.ad.AdManager;
import com.utility.ad.parser.AdParser;
import com.utility.config.ConfigCenter;

import java.util.List;

/**
 * Builds the config center from the bundled config and the cached server one, starts its refresh
 * and sets up the ad registry from it, before the caller's next line.
 */
public final class ConfigSwitch {
    private static final ConfigSwitch instance = new ConfigSwitch();

    private ConfigSwitch() {
    }

    public static ConfigSwitch getInstance() {
        return instance;
    }

    public void init(Context context, String host, String rawConfig, List<AdParser> parsers) {
        ConfigCenter configCenter = new ConfigCenter(context, rawConfig, host);
        configCenter.refreshAsync(context);
        AdManager.init(context, configCenter, parsers);
    }

    public boolean isTestMode() {
        return false;
    }
}
