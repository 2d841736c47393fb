/*
 * A single instance over ConfigSwitch's config centre: checkForUpdate asks it for a refresh, and
 * the getters read the notice text and the "us" status from it on every call, so they show
 * whatever the centre holds at that moment.
 */
package com.calvenex.game.solitaire.game;

import com.utility.ConfigSwitch;

/**
 * The app-update notice: status 1 optional dialog once, 2 optional dialog every 60 s, 3 forced,
 * anything else none. It reads the notice and its status from the remote config that
 * ConfigSwitch keeps.
 */
public class GameConfig {
  private static final GameConfig instance = new GameConfig();

  public static GameConfig getInstance() {
    return instance;
  }

  public int getUpdateStatus() {
    String status = ConfigSwitch.getInstance().getConfigCenter().getString("us");
    // The status is 0 when the notice text or the status string is empty; otherwise the string is
    // parsed as a number, e.g. "2" gives 2.
    return getUpdateMessage().isEmpty() || status.isEmpty() ? 0 : Integer.parseInt(status);
  }

  /** Whether the update check has started: a fetch of the remote config. */
  public boolean checkForUpdate() {
    return ConfigSwitch.getInstance().refresh();
  }

  public String getUpdateMessage() {
    return ConfigSwitch.getInstance().getConfigCenter().getNoticeText();
  }
}
