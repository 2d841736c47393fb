/*
 * Reads and updates one draw mode's statistics, stored as ints under prefix plus a fixed key name
 * so that several modes share one SharedPreferences without clashing. Every getter reads its key
 * with 0 as the default. recordWin reads all the old values and writes all the new ones in a
 * single edit; recordLoss raises one counter.
 */
package com.calvenex.game.solitaire.util;

import android.content.SharedPreferences;

/**
 * The statistics of one draw mode, kept under a key prefix in GameStat's preferences. Times are
 * seconds; every value is 0 before the first win.
 */
public class DrawStat {
    private final SharedPreferences prefs;
    private final String prefix;

    public DrawStat(SharedPreferences prefs, String prefix) {
        this.prefs = prefs;
        this.prefix = prefix;
    }

    public int getWinCount() {
        return get("win");
    }

    public int getLoseCount() {
        return get("lose");
    }

    public int getMinWinTime() {
        return get("min_time");
    }

    public int getMaxWinTime() {
        return get("max_time");
    }

    public int getAvgWinTime() {
        // Integer division: 370 s over 3 wins gives 123, and with no wins the result is 0 instead
        // of a division by zero.
        return getWinCount() == 0 ? 0 : get("total_time") / getWinCount();
    }

    public int getMinMove() {
        return get("min_move");
    }

    public int getMaxMove() {
        return get("max_move");
    }

    public int getWinWithoutUndo() {
        return get("win_no_undo");
    }

    public int getHighestScore() {
        return get("high_score");
    }

    public void recordWin(int time, int moves, int score, boolean undoUsed) {
        // The minimums need this flag because the stored default of 0 would otherwise always be
        // the smaller value; a first win of 200 s then one of 150 s leaves min 150, max 200 and
        // total 350.
        boolean first = getWinCount() == 0;
        // Every new value is computed from the stored state before apply, which updates the
        // in-memory values at once and writes them to disk in the background.
        prefs.edit()
                .putInt(prefix + "win", getWinCount() + 1)
                .putInt(prefix + "total_time", get("total_time") + time)
                .putInt(prefix + "min_time", first ? time : Math.min(time, getMinWinTime()))
                .putInt(prefix + "max_time", Math.max(time, getMaxWinTime()))
                .putInt(prefix + "min_move", first ? moves : Math.min(moves, getMinMove()))
                .putInt(prefix + "max_move", Math.max(moves, getMaxMove()))
                .putInt(prefix + "win_no_undo", getWinWithoutUndo() + (undoUsed ? 0 : 1))
                .putInt(prefix + "high_score", Math.max(score, getHighestScore()))
                .apply();
    }

    public void recordLoss() {
        prefs.edit().putInt(prefix + "lose", getLoseCount() + 1).apply();
    }

    private int get(String key) {
        return prefs.getInt(prefix + key, 0);
    }
}
