/*
 * Carries the score, time and move count of one win from the game to VictoryDialog.
 */
package com.calvenex.game.solitaire.ui.victory;

import java.io.Serializable;

/**
 * What the victory dialog shows.
 */
public class VictoryViewModel {

    /** The won game's result; it travels to VictoryDialog in the Intent. */
    public static class ViewObject implements Serializable {
        /**
         * All three are final and set once in the constructor, so the dialog shows exactly the
         * values recorded at the win.
         */
        public final int score;
        /** In seconds. */
        public final int time;
        public final int moves;

        public ViewObject(int score, int time, int moves) {
            this.score = score;
            this.time = time;
            this.moves = moves;
        }
    }
}
