package com.calvenex.game.solitaire.game;

/**
 * The app-update notice: status 1 optional dialog once, 2 optional dialog every 60 s, 3 forced,
 * anything else none. Nothing feeds it a remote value, so it holds the offline answer: no update.
 */
public class GameConfig {
  private static final GameConfig instance = new GameConfig();

  public static GameConfig getInstance() {
    return instance;
  }

  public int getUpdateStatus() {
    return 0;
  }

  /** Whether the update check is done; offline there is nothing to wait for. */
  public boolean checkForUpdate() {
    return true;
  }

  public String getUpdateMessage() {
    return "";
  }
}
