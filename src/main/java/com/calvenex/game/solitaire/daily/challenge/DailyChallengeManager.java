/*
 * Keeps one process-wide instance over a private preferences file. Each won challenge is one int
 * entry in the file, and a first_day entry records the date of the first run. init must be called
 * before getInstance. States and counts are read from the file on every call, not cached.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.ChallengeState;

import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

/**
 * Remembers the won daily challenges in the "daily_challenge" preferences: the key is the
 * challenge id (yyyymmdd), the value the ChallengeState ordinal. A challenge won on its own day is
 * SAME_DAY_CHALLENGED (gold crown), one won on a later day CHALLENGED (silver crown).
 */
public class DailyChallengeManager {
    private static DailyChallengeManager instance;

    private final SharedPreferences prefs;

    private DailyChallengeManager(Context context) {
        prefs = context.getSharedPreferences("daily_challenge", Context.MODE_PRIVATE);
        // Written only when missing, so first_day stays the date of the very first run.
        if (!prefs.contains("first_day")) {
            prefs.edit().putInt("first_day", DailyChallengeDates.toId(LocalDate.now())).apply();
        }
    }

    public static void init(Context context) {
        // The application context is kept, so the instance does not hold an activity.
        instance = new DailyChallengeManager(context.getApplicationContext());
    }

    public static DailyChallengeManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("init first");
        }
        return instance;
    }

    public boolean isCompleted(LocalDate date) {
        return getState(date) != ChallengeState.NONE;
    }

    public ChallengeState getState(LocalDate date) {
        // A date with no entry reads 0, the ordinal of NONE. States are stored by ordinal, so
        // ChallengeState's order must not change.
        return ChallengeState.values()[prefs.getInt(String.valueOf(DailyChallengeDates.toId(date)), 0)];
    }

    /**
     * Records that the challenge of this date was won today. Returns false, changing nothing, if
     * it was already won before.
     */
    public boolean setCompleted(LocalDate date) {
        if (isCompleted(date)) return false;
        // Only a win on the challenge's own date counts as same-day; any other date gives
        // CHALLENGED.
        ChallengeState state = date.equals(LocalDate.now()) ? ChallengeState.SAME_DAY_CHALLENGED : ChallengeState.CHALLENGED;
        prefs.edit().putInt(String.valueOf(DailyChallengeDates.toId(date)), state.ordinal()).apply();
        return true;
    }

    /** Challenges won in the month. */
    public int getCompletedCount(YearMonth month) {
        int count = 0;
        // Checks every day of the month one by one.
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            if (isCompleted(month.atDay(day))) count++;
        }
        return count;
    }

    /** Challenges won in all. */
    public int getTotalCount() {
        // Every entry except first_day is a won challenge, so the entry count less one is the
        // total.
        return prefs.getAll().size() - 1;
    }

    /** The first day the game ran; no earlier month is shown. */
    public LocalDate getFirstDay() {
        return DailyChallengeDates.toDate(prefs.getInt("first_day", 0));
    }
}
