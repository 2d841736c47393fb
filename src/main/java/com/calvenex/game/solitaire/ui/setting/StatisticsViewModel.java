/*
 * Turns the GameStat counters for the draw-1 and draw-3 modes into display-ready Summary objects
 * and publishes them through two LiveData fields. Summaries are built once in the constructor and
 * again after resetStats clears GameStat, so observers get fresh text after a reset without asking
 * for it. Every Summary value is a finished string.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.util.DrawStat;
import com.calvenex.game.solitaire.util.TimeFormatUtil;

public class StatisticsViewModel extends AndroidViewModel {

  /**
   * summary1 carries the draw-1 figures and summary3 the draw-3 figures; both hold a value as soon
   * as construction finishes.
   */
  public final MutableLiveData<Summary> summary1 = new MutableLiveData<>();
  public final MutableLiveData<Summary> summary3 = new MutableLiveData<>();

  private final GameStat gameStat;

  public StatisticsViewModel(Application application) {
    super(application);

    gameStat = GameStat.getInstance(getApplication());
    loadSummaries();
  }

  private void loadSummaries() {
    summary1.setValue(buildSummary(gameStat.getDraw1Stat()));
    summary3.setValue(buildSummary(gameStat.getDraw3Stat()));
  }

  private Summary buildSummary(DrawStat stat) {
    // Win rate rounded to a whole percent using float math: 7 wins and 3 losses give 700 / 10 =
    // 70. With no games at all, 0 / 0 is NaN and Math.round returns 0, so the text reads 0(0%).
    int percent = Math.round(stat.getWinCount() * 100.0f / (stat.getWinCount() + stat.getLoseCount()));

    // Each time is shown as minutes:seconds, with both halves made by TimeFormatUtil from the same
    // stored value. Every other figure is a plain String.valueOf. The %% in the win format prints
    // a literal percent sign, giving text such as 7(70%).
    return new Summary(
        String.format("%s(%s%%)", stat.getWinCount(), percent),
        String.valueOf(stat.getLoseCount()),
        String.format("%s:%s",
            TimeFormatUtil.formatMinutes(stat.getMinWinTime()),
            TimeFormatUtil.formatSeconds(stat.getMinWinTime())),
        String.format("%s:%s",
            TimeFormatUtil.formatMinutes(stat.getMaxWinTime()),
            TimeFormatUtil.formatSeconds(stat.getMaxWinTime())),
        String.format("%s:%s",
            TimeFormatUtil.formatMinutes(stat.getAvgWinTime()),
            TimeFormatUtil.formatSeconds(stat.getAvgWinTime())),
        String.valueOf(stat.getMinMove()),
        String.valueOf(stat.getMaxMove()),
        String.valueOf(stat.getWinWithoutUndo()),
        String.valueOf(stat.getHighestScore()));
  }

  /**
   * Reloading after the reset republishes both summaries, which notifies observers; without
   * loadSummaries the old figures would stay on screen.
   */
  public void resetStats() {
    gameStat.reset();
    loadSummaries();
  }

  /**
   * Immutable holder of preformatted strings; its private constructor means only
   * StatisticsViewModel can create one.
   */
  public static class Summary {

    private final String winText;
    private final String loseText;
    private final String minWinTime;
    private final String maxWinTime;
    private final String avgWinTime;
    private final String minMove;
    private final String maxMove;
    private final String winWithoutUndo;
    private final String highestScore;

    private Summary(String winText, String loseText, String minWinTime, String maxWinTime,
                    String avgWinTime, String minMove, String maxMove, String winWithoutUndo,
                    String highestScore) {
      this.winText = winText;
      this.loseText = loseText;
      this.minWinTime = minWinTime;
      this.maxWinTime = maxWinTime;
      this.avgWinTime = avgWinTime;
      this.minMove = minMove;
      this.maxMove = maxMove;
      this.winWithoutUndo = winWithoutUndo;
      this.highestScore = highestScore;
    }

    public String getWinText() {
      return winText;
    }

    public String getLoseText() {
      return loseText;
    }

    public String getMinWinTime() {
      return minWinTime;
    }

    public String getMaxWinTime() {
      return maxWinTime;
    }

    public String getAvgWinTime() {
      return avgWinTime;
    }

    public String getMinMove() {
      return minMove;
    }

    public String getMaxMove() {
      return maxMove;
    }

    public String getWinWithoutUndo() {
      return winWithoutUndo;
    }

    public String getHighestScore() {
      return highestScore;
    }
  }
}
