/*
 * Records, in a private "version" preferences file, the version this install started at and raises
 * the stored current version to 41901 when it is lower. init must run before either getter,
 * because both throw IllegalStateException while prefs is null. Once prefs is set, later init
 * calls return immediately without touching storage.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.model.GameStat;

public class AppVersion {
    private static SharedPreferences prefs;

    public static synchronized void init(Context context) {
        if (prefs !=null)
            return;

        prefs = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        // With saved game stats (an install older than this marker) the install version is 1,
        // otherwise 41901. It is written only while the stored value is still 0.
        int thisVersionCode = GameStat.getInstance(context).hasData() ? 1 : 41901;

        // 初次安装更新版本
        if (getInstallVersion() == 0) {
            prefs.edit().putInt("install_version", thisVersionCode).apply();
        }

        // 检测更新
        int currentVerCode = getCurrentVersion();
        // On a fresh preferences file current_version reads 0, so 41901 is written and 0 is kept
        // as last_version. Once 41901 is stored, this block no longer runs.
        if (currentVerCode < 41901) {
            prefs.edit()
                    .putInt("current_version", 41901)
                    .putInt("last_version", currentVerCode)
                    .apply();
        }

    }

    public static int getCurrentVersion() {
        ensureInitialized();
        return prefs.getInt("current_version", 0);
    }

    public static int getInstallVersion() {
        ensureInitialized();
        return prefs.getInt("install_version", 0);
    }

    /**
     * Shared guard for both getters; it only checks the field and never initializes it.
     */
    private static synchronized void ensureInitialized() {
        if (prefs == null) {
            throw new IllegalStateException("init first");
        }
    }

}
