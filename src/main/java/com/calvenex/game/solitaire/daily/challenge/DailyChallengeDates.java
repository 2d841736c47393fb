/*
 * Packs a date into one int as year × 10000 + month × 100 + day, and splits it back with division
 * and remainder.
 */
package com.calvenex.game.solitaire.daily.challenge;

import org.threeten.bp.LocalDate;

/** Maps a daily-challenge date to its id, the number yyyymmdd, and back. */
public class DailyChallengeDates {

    public static int toId(LocalDate date) {
        return date.getYear() * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
    }

    public static LocalDate toDate(int id) {
        // An id that is not a valid date makes LocalDate.of throw DateTimeException.
        return LocalDate.of(id / 10000, id / 100 % 100, id % 100);
    }
}
