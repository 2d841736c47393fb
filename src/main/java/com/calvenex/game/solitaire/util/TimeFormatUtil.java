/*
 * Splits seconds into whole minutes and a two-digit remainder: 125 gives 2 and 05, and 3600 gives
 * 60 and 00, so minutes never roll over into hours.
 */
package com.calvenex.game.solitaire.util;

import java.util.Locale;

/**
 * The two parts of a "m:ss" time, from a number of seconds.
 */
public class TimeFormatUtil {

    public static String formatMinutes(int seconds) {
        return String.valueOf(seconds / 60);
    }

    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d", seconds % 60);
    }
}
