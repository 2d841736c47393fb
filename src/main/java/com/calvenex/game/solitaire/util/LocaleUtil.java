/*
 * Applies the chosen app language and stores it. The language string lives in GameHistory.
 * setLocale stores it there and pushes it into the JVM default locale and the resources
 * configuration, and applySavedLocale replays the stored value. wrapContextWithLocale does the
 * same for a context being attached, returning a new configuration context on API 25 and above.
 * Separately, the system language and country are kept in "user_setting" preferences and read back
 * with the current default locale as fallback.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.calvenex.game.solitaire.game.GameHistory;

import java.util.Locale;

public class LocaleUtil {

    /**
     * Below API 17 the layout direction is never queried and the result is always false.
     */
    public static boolean isRtlLayout(Context context) {
        if (Build.VERSION.SDK_INT >= 17)
             return TextUtils.getLayoutDirectionFromLocale(toLocale(GameHistory.getInstance(context).getLanguage())) == View.LAYOUT_DIRECTION_RTL;
        else
            return false;
    }

    public static void setLocale(Context context, String lang) {
        GameHistory settings = GameHistory.getInstance(context);
        settings.setLanguage(lang);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        Locale locale = toLocale(lang);
        // Locale.setDefault changes the process-wide default, which also changes the fallback
        // values returned by getSavedLanguage and getSavedCountry.
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= 17) {

            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        // updateConfiguration changes this context's Resources in place, so views inflated
        // afterwards pick up the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Accepts "xx" or "xx_YY": "pt_BR" splits into ["pt","BR"] and gives a language-plus-country
     * locale, and any parts after the second are ignored. For "en_", split drops the trailing
     * empty part, so parts[1] throws ArrayIndexOutOfBoundsException.
     */
    private static Locale toLocale(String lang) {
        Locale locale;
        if (lang.contains("_")) {
            String[] parts = lang.split("_");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(lang);
        }
        return locale;
    }

    public static void applySavedLocale(Context context) {
        String lang = GameHistory.getInstance(context).getLanguage();
        setLocale(context, lang);
    }

    public static Context wrapContextWithLocale(Context context) {
        GameHistory settings = GameHistory.getInstance(context);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        Locale locale = toLocale(settings.getLanguage());
        Locale.setDefault(locale);

        // From API 25 a new context is built from the changed configuration and returned. Below
        // that, the existing resources are updated and the original context comes back.
        if (Build.VERSION.SDK_INT >= 25) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return context;
    }

    /**
     * Language is stored lower-case and country upper-case, so inputs "EN" and "us" are saved as
     * "en" and "US".
     */
    public static void saveSystemLocale(Context context, String lang, String country) {
        SharedPreferences settings = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        lang = lang.toLowerCase();
        country = country.toUpperCase();

        settings.edit()
                .putString("key_system_language", lang)
                .putString("key_system_country", country)
                .apply();
    }

    public static String getSavedLanguage(Context context) {

        SharedPreferences settings = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        return settings.getString("key_system_language", Locale.getDefault().getLanguage());
    }

    public static String getSavedCountry(Context context) {
        SharedPreferences settings = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        return settings.getString("key_system_country", Locale.getDefault().getCountry());
    }

}
