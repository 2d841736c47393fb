/*
 * Decides whether two red-dot badges show, one for language and one for a theme discount, and
 * records when each is dismissed. Both kinds of method share one private "red_point" preferences
 * file. Once a dismiss method has stored its flag, the matching check returns false from then on.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.util.AppVersion;

/**
 * 小红点显示策略
 */
public class RedPointUtil {


  /**
   * Only delegates, so it always gives the same answer as hasLanguageRedPoint.
   */
  public static boolean shouldShowLanguageRedPoint(Context context) {
    return hasLanguageRedPoint(context);
  }

  public static boolean hasLanguageRedPoint(Context context) {
    // Example: an install version of 42 or higher returns false before preferences are read.
    // Version 41 shows the dot until dismissLanguageRedPoint stores its flag.
    boolean afterUpdate = AppVersion.getInstallVersion() >= 42;
    if (afterUpdate) {
      // 安装版本号大于等于42的用户，不显示小红点
      return false;
    }
    SharedPreferences preferences =
        context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
    return !preferences.getBoolean("key_has_dismiss_language_red_point", false);
  }

  public static void dismissLanguageRedPoint(Context context) {
    SharedPreferences preferences =
        context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // check made right after this call already sees the dismissal.
    preferences.edit().putBoolean("key_has_dismiss_language_red_point", true).apply();
  }

  public static boolean shouldShowThemeDiscountRedPoint(Context context) {
    // 版本号大于等于42的用户，如果胜局数小于2，直接将小红点设置为不显示
    boolean afterUpdate = AppVersion.getInstallVersion() >= 42;
    // Wins are summed over both draw modes. Example: version 45 with 1 draw-1 win and 0 draw-3
    // wins totals 1 and returns false. With 2 wins, or with an install below 42, the result falls
    // through to the dismiss flag.
    int total = GameStat.getInstance(context).getDraw1Stat().getWinCount()
        + GameStat.getInstance(context).getDraw3Stat().getWinCount();
    if (afterUpdate && total < 2) {
      return false;
    }

    SharedPreferences preferences =
        context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
    return !preferences.getBoolean("key_has_dismiss_theme_discount_red_point", false);
  }

  public static void dismissThemeDiscountRedPoint(Context context) {
    SharedPreferences preferences =
        context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
    preferences.edit().putBoolean("key_has_dismiss_theme_discount_red_point", true).apply();
  }
}
