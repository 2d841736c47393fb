/*
 * Holds app configuration as JSON: bundled raw data given to the constructor, overlaid by a server
 * response that is fetched over HTTPS and cached in a private file. The constructor parses the
 * bundled data, loads launch and check times from shared preferences, then merges any cached
 * response so the last server values apply before a new fetch. refreshAsync throttles fetches and
 * runs fetchConfig on a new thread, which downloads, rewrites the cache, merges and notifies the
 * listener. getString and getJsonObject read the merged config, getRawJsonObject only the bundled
 * one.
 */
package com.utility.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.utility.ConfigSwitch;
import com.utility.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {

    /**
     * Stores response bytes exactly as downloaded, before the byte shift.
     */
    private static String CACHE_FILE_NAME = "ccdata.db";
    /**
     * Added to every byte, modulo 256, before parsing, on both cached and freshly downloaded data.
     */
    private static int CIPHER_KEY = 43;

    /**
     * Called on whatever thread ran fetchConfig, which for refreshAsync is a new background
     * thread.
     */
    public interface ConfigUpdateListener {
        void onConfigCenterUpdated();
    }

    /**
     * Volatile because a fetch thread swaps the reference while other threads read it.
     */
    private volatile JSONObject config;
    private String host;
    private SharedPreferences prefs;
    /**
     * Milliseconds since the epoch, persisted under "fi" and "lc".
     */
    private long firstLaunchTime;
    private long lastCheckTime;
    private int versionCode;
    /**
     * Every merge starts from a copy of this, so server keys that disappear fall back to bundled
     * values.
     */
    private JSONObject rawConfig;
    private ConfigUpdateListener listener;

    public ConfigCenter(Context context, String rawData, String host) {
        try {
            rawConfig = new JSONObject(rawData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config = copyJson(rawConfig);
        this.host = host;
        initPrefs(context);
        final PackageInfo packageInfo = getPackageInfo2(context);
        versionCode = packageInfo == null ? -1 : packageInfo.versionCode;

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            readCacheFile(context, ConfigCenter.CACHE_FILE_NAME, bao);
            bao.close();
            // A missing cache file leaves the buffer empty, because readCacheFile swallows the
            // IOException, and then nothing is merged.
            int len = bao.size();
            if (len > 0) {
                byte[] rawIndata = bao.toByteArray();
                // The cache holds unshifted bytes, so they get the same shift as a fresh download
                // before parsing.
                encrypt(rawIndata, len);
                mergeResponse(rawIndata, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shallow copy: only top-level keys are copied and nested objects are shared with the source.
     */
    private JSONObject copyJson(JSONObject obj) {
        JSONObject copy = new JSONObject();
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                copy.put(key, obj.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    private void readCacheFile(Context context, String cacheFileName, ByteArrayOutputStream bao) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(cacheFileName);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = fis.read(buf)) > 0) {
                bao.write(buf, 0, len);
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeCacheFile(Context context, String cacheFileName, byte[] content, int len) {
        FileOutputStream fos = null;
        try {
            // Mode 0 is MODE_PRIVATE, which replaces any previous content.
            fos = context.openFileOutput(cacheFileName, 0);
            fos.write(content, 0, len);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 逐字节平移，用于混淆缓存的配置数据
    private void encrypt(byte[] content, int len) {
        // For example byte 16 becomes 59, and byte 220 (signed -36) becomes 7, since -36 + 43 = 7.
        for (int i = 0; i < len; i++) {
            content[i] = (byte) ((content[i] + CIPHER_KEY) % 256);
        }
    }

    private void recordCheckTime() {
        // commit writes synchronously; fetchConfig calls this before the request, so a failed
        // fetch still counts as a check.
        lastCheckTime = System.currentTimeMillis();
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lc", lastCheckTime);
        editor.commit();
    }

    private boolean mergeResponse(byte[] content, int len) {
        try {
            String rawIndata = new String(content, 0, len);
            Logger.log(rawIndata);
            JSONObject jobj = new JSONObject(rawIndata);
            // A body with retcode 0 leaves config untouched and reports no update.
            if (jobj.has("retcode") && jobj.getInt("retcode") == 0) {
                return false;
            }
            // Each merge starts again from the bundled values. Server keys replace whole top-level
            // entries rather than merging into them. The result is swapped in whole, so readers on
            // other threads never see half a merge.
            JSONObject merged = copyJson(rawConfig);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
                String key = it.next();
                merged.put(key, jobj.get(key));
            }
            config = merged;
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that is not a config (an HTML page, say) reports no update.
            return false;
        }
        return true;
    }

    private void initPrefs(Context context) {
        prefs = context.getSharedPreferences("cc_logs", Context.MODE_PRIVATE);
        firstLaunchTime = prefs.getLong("fi", 0);
        lastCheckTime = prefs.getLong("lc", 0);
        // Zero means no launch was recorded before, so this launch becomes the first.
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("fi", System.currentTimeMillis());
            editor.commit();
        }
    }

    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    16384);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return packageInfo;
    }

    public String getNoticeText() {
        // versionCode is -1 when package info could not be read, and then the notice skips the
        // version check.
        if (versionCode != -1) {
            String ms = getString("maxv");
            // With maxv "12" and versionCode 15 no notice is shown; with versionCode 10 the "n"
            // text is. A non-numeric maxv throws NumberFormatException.
            if (!ms.equals("") && Integer.parseInt(ms) < versionCode) {
                return "";
            }
        }
        return getString("n");
    }

    public String getString(String key) {
        // optString gives "" for a missing key.
        return config.optString(key);
    }

    public void setListener(ConfigUpdateListener listener) {
        this.listener = listener;
    }

    public boolean refreshAsync(final Context context) {
        // Test mode skips both throttles.
        if (!ConfigSwitch.getInstance().isTestMode()) {
            final long now = System.currentTimeMillis();
            // 60 * 1000 ms: no fetch in the first minute after first launch.
            if (now - firstLaunchTime < 60 * 1000) {
                return false;
            }
            // 4 * 60 * 60 * 1000 = 14,400,000 ms: at most one check every four hours.
            if (now - lastCheckTime < 4 * 60 * 60 * 1000) {
                return false;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchConfig(context);
            }
        }).start();
        return true;
    }

    public JSONObject getJsonObject(String key) {
        // Null when the key is missing or not an object.
        return config.optJSONObject(key);
    }

    public void fetchConfig(Context context) {
        recordCheckTime();
        String protocol = "https";
        StringBuilder sb = new StringBuilder(
                String.format("%s://%s/cgi-bin/android/useslog", protocol, host));
        // Test mode switches the whole path to the test endpoint.
        if (ConfigSwitch.getInstance().isTestMode()) {
            sb = new StringBuilder(String.format("%s://%s/cgi-bin/config_test/useslog", protocol,
                    host));
        }
        // Sends the package name as id and versionCode as v.
        sb.append(String.format("?id=%s&v=%d&cv=%s", context.getPackageName(), versionCode,
                "1.2.13"));
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            URL url = new URL(sb.toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestProperty("Connection", "close");
                InputStream in = new BufferedInputStream(connection.getInputStream());
                byte[] buf = new byte[1024];
                int numBytesRead;
                while ((numBytesRead = in.read(buf)) != -1) {
                    bao.write(buf, 0, numBytesRead);
                }
                in.close();
                // Fewer bytes than Content-Length means the connection dropped partway.
                if (bao.size() < connection.getContentLength()) {
                    bao.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A download cut short keeps nothing, so the cache and config stay as they were.
                bao.reset();
            } finally {
                connection.disconnect();
            }
            bao.close();
            // An empty body never overwrites the cache or config.
            if (bao.size() > 0) {
                Logger.log("config update successful");
                Logger.log(String.format("final url %s", connection.getURL().toString()));
                byte[] rawIndata = bao.toByteArray();
                int len = bao.size();
                writeCacheFile(context, ConfigCenter.CACHE_FILE_NAME, rawIndata, len);
                encrypt(rawIndata, len);
                final boolean updated = mergeResponse(rawIndata, len);
                // The listener hears only about responses that actually replaced config.
                if (updated && listener != null) {
                    listener.onConfigCenterUpdated();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getRawJsonObject(String key) {
        // Reads the bundled data only; merges never change it.
        return rawConfig.optJSONObject(key);
    }
}
