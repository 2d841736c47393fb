/*
 * A lazily created single instance over the "user_setting" preferences, built on the application
 * context so that holding it keeps no activity alive. Each getter reads its key with a fixed
 * default, and each setter writes at once with apply; the boolean setters share put. Only the
 * context of the first getInstance call is used.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.util.LocaleUtil;

/** The user's settings, kept in the "user_setting" preferences. */
public class GameHistory {
  private static GameHistory instance;

  private final Context context;
  private final SharedPreferences prefs;

  private GameHistory(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
  }

  /**
   * Synchronized so two threads can't each create an instance.
   */
  public static synchronized GameHistory getInstance(Context context) {
    if (instance == null) {
      instance = new GameHistory(context.getApplicationContext());
    }
    return instance;
  }

  /** The chosen language, or the system language saved at start-up; never null. */
  public String getLanguage() {
    // The default applies only while no language has been set; after setLanguage, the stored value
    // wins.
    return prefs.getString("key_language", LocaleUtil.getSavedLanguage(context));
  }

  public void setLanguage(String language) {
    prefs.edit().putString("key_language", language).apply();
  }

  /** Draw three cards from the stock instead of one. */
  public boolean isDrawThree() {
    return prefs.getBoolean("key_draw_three", false);
  }

  /**
   * The Boolean is unboxed when passed to put, so null throws a NullPointerException.
   */
  public void setDrawThree(Boolean enabled) {
    put("key_draw_three", enabled);
  }

  /**
   * Defaults: sound, time and moves, tap to move, and the victory and score animations are on;
   * draw three, auto hint and left hand are off.
   */
  public boolean isSoundEnabled() {
    return prefs.getBoolean("key_sound", true);
  }

  public void setSoundEnabled(Boolean enabled) {
    put("key_sound", enabled);
  }

  public boolean isTimeMoveEnabled() {
    return prefs.getBoolean("key_time_move", true);
  }

  public void setTimeMoveEnabled(Boolean enabled) {
    put("key_time_move", enabled);
  }

  /** "0" unlocked, "1" locked in portrait, "2" locked in landscape. */
  public String getOrientation() {
    return prefs.getString("key_orientation", "0");
  }

  public void setOrientation(String orientation) {
    prefs.edit().putString("key_orientation", orientation).apply();
  }

  public boolean isTapMoveEnabled() {
    return prefs.getBoolean("key_tap_move", true);
  }

  public void setTapMoveEnabled(Boolean enabled) {
    put("key_tap_move", enabled);
  }

  public boolean isAutoHintEnabled() {
    return prefs.getBoolean("key_auto_hint", false);
  }

  public void setAutoHintEnabled(Boolean enabled) {
    put("key_auto_hint", enabled);
  }

  public boolean isLeftHandEnabled() {
    return prefs.getBoolean("key_left_hand", false);
  }

  public void setLeftHandEnabled(Boolean enabled) {
    put("key_left_hand", enabled);
  }

  public boolean isVictoryAnimEnabled() {
    return prefs.getBoolean("key_victory_anim", true);
  }

  public void setVictoryAnimEnabled(Boolean enabled) {
    put("key_victory_anim", enabled);
  }

  public boolean isScoreAnimEnabled() {
    return prefs.getBoolean("key_score_anim", true);
  }

  public void setScoreAnimEnabled(Boolean enabled) {
    put("key_score_anim", enabled);
  }

  /**
   * apply writes in the background, but the next get already sees the new value.
   */
  private void put(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }
}
