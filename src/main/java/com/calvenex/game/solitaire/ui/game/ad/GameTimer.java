/*
 * Starts and stops the presenter's timer and records in start_game_timer whether it should run, so
 * resumeTimerIfRunning restarts it only after startTimer. pauseTimer cancels it but keeps the
 * flag, while stopTimer clears it.
 */
package com.calvenex.game.solitaire.ui.game.ad;

import android.content.SharedPreferences;

class GameTimer {
    private GamePresenter gameController;
    private SharedPreferences prefs;

    GameTimer(GamePresenter presenter, SharedPreferences preferences) {
        gameController = presenter;
        prefs = preferences;
    }

    void resumeTimerIfRunning() {
        if (prefs.getBoolean("start_game_timer", false)) {
            gameController.startTimer(1000L);
        }
    }

    void pauseTimer() {
        gameController.cancelTimer();
    }

    void stopTimer() {
        gameController.cancelTimer();
        prefs.edit().putBoolean("start_game_timer", false).apply();
    }

    void startTimer() {
        gameController.startTimer(1000L);
        prefs.edit().putBoolean("start_game_timer", true).apply();
    }
}
