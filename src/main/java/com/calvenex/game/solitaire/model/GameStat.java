/*
 * Keeps won and lost games per draw mode in one preferences file, seen through two DrawStat
 * objects that differ only by key prefix. A finished game goes to the DrawStat picked by its
 * draw-three flag, and the totals add both modes. reset clears the keys of both modes in one edit.
 */
package com.calvenex.game.solitaire.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.util.DrawStat;

/** Won and lost games per draw mode, in the "game_stat" preferences. */
public class GameStat {
  private static GameStat instance;

  private final SharedPreferences prefs;
  private final DrawStat draw1;
  private final DrawStat draw3;

  private GameStat(Context context) {
    prefs = context.getSharedPreferences("game_stat", Context.MODE_PRIVATE);
    // Both share the same preferences; the prefixes keep their keys apart in the one file.
    draw1 = new DrawStat(prefs, "draw1_");
    draw3 = new DrawStat(prefs, "draw3_");
  }

  public static synchronized GameStat getInstance(Context context) {
    if (instance == null) {
      instance = new GameStat(context.getApplicationContext());
    }
    return instance;
  }

  public DrawStat getDraw1Stat() {
    return draw1;
  }

  public DrawStat getDraw3Stat() {
    return draw3;
  }

  public int getWinCount() {
    return draw1.getWinCount() + draw3.getWinCount();
  }

  public int getGameCount() {
    // Games are the wins plus the losses of both modes; for example 3 and 2 wins with 1 and 4
    // losses give 10.
    return getWinCount() + draw1.getLoseCount() + draw3.getLoseCount();
  }

  public boolean hasData() {
    return getGameCount() > 0;
  }

  public void recordWin(Calvenex game) {
    stat(game).recordWin(game.getTime(), game.getMoves(), game.getScore(), game.isUndoUsed());
  }

  public void recordLoss(Calvenex game) {
    stat(game).recordLoss();
  }

  public void reset() {
    // Clearing the whole file wipes both prefixes at once.
    prefs.edit().clear().apply();
  }

  private DrawStat stat(Calvenex game) {
    return game.isDrawThree() ? draw3 : draw1;
  }
}
