/*
 * Shows win, loss, time, move and score statistics for the draw-1 and draw-3 modes side by side
 * and lets the player reset them. The screen runs as an activity: it obtains StatisticsViewModel,
 * observes its two summaries, and copies each summary's strings into one column of text views. A
 * reset asks for confirmation through an AlertDialog built with request code 1. onActivityResult
 * calls resetStats only when that request returns result code 1; the view model then republishes
 * both summaries, and the observers refresh the text.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.Analytics;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.verosastudio.solitaire.R;

public class StatisticsDialog extends BaseDialog {

  /**
   * The dialog is an activity started with a plain intent and no FLAG_ACTIVITY_NEW_TASK, so the
   * caller's context is expected to be an Activity.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, StatisticsDialog.class);
    context.startActivity(intent);
  }

  /**
   * Fields ending in 1 form the draw-1 column and those ending in 3 the draw-3 column. They are
   * package-private so the view binding in the same package can assign them.
   */
  @BindView(R.id.tvWin1)
  TextView tvWin1;
  @BindView(R.id.tvLose1)
  TextView tvLose1;
  @BindView(R.id.tvShortWinTime1)
  TextView tvMinWinTime1;
  @BindView(R.id.tvLongWinTime1)
  TextView tvMaxWinTime1;
  @BindView(R.id.tvAverageWinTime1)
  TextView tvAvgWinTime1;
  @BindView(R.id.tvShortMove1)
  TextView tvMinMove1;
  @BindView(R.id.tvMostMove1)
  TextView tvMaxMove1;
  @BindView(R.id.tvWinWithoutUndo1)
  TextView tvWinWithoutUndo1;
  @BindView(R.id.tvHighestScore1)
  TextView tvHighestScore1;

  @BindView(R.id.tvWin3)
  TextView tvWin3;
  @BindView(R.id.tvLose3)
  TextView tvLose3;
  @BindView(R.id.tvShortWinTime3)
  TextView tvMinWinTime3;
  @BindView(R.id.tvLongWinTime3)
  TextView tvMaxWinTime3;
  @BindView(R.id.tvAverageWinTime3)
  TextView tvAvgWinTime3;
  @BindView(R.id.tvShortMove3)
  TextView tvMinMove3;
  @BindView(R.id.tvMostMove3)
  TextView tvMaxMove3;
  @BindView(R.id.tvWinWithoutUndo3)
  TextView tvWinWithoutUndo3;
  @BindView(R.id.tvHighestScore3)
  TextView tvHighestScore3;

  private StatisticsViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_statistics);

    // ViewModelProviders.of(this) returns the same view model across configuration changes, so
    // statistics are not rebuilt on rotation. The observers receive the current summaries once the
    // activity is started.
    viewModel = ViewModelProviders.of(this).get(StatisticsViewModel.class);
    viewModel.summary1.observe(this, this::applySummary1);
    viewModel.summary3.observe(this, this::applySummary3);

    Analytics.onStatisticsShown();
  }

  /**
   * Every Summary value is already a formatted string, so this only copies nine texts into the
   * draw-1 column; applySummary3 does the same for the draw-3 column.
   */
  private void applySummary1(StatisticsViewModel.Summary summary) {
    tvWin1.setText(summary.getWinText());
    tvLose1.setText(summary.getLoseText());
    tvMinWinTime1.setText(summary.getMinWinTime());
    tvMaxWinTime1.setText(summary.getMaxWinTime());
    tvAvgWinTime1.setText(summary.getAvgWinTime());
    tvMinMove1.setText(summary.getMinMove());
    tvMaxMove1.setText(summary.getMaxMove());
    tvWinWithoutUndo1.setText(summary.getWinWithoutUndo());
    tvHighestScore1.setText(summary.getHighestScore());
  }

  private void applySummary3(StatisticsViewModel.Summary summary) {
    tvWin3.setText(summary.getWinText());
    tvLose3.setText(summary.getLoseText());
    tvMinWinTime3.setText(summary.getMinWinTime());
    tvMaxWinTime3.setText(summary.getMaxWinTime());
    tvAvgWinTime3.setText(summary.getAvgWinTime());
    tvMinMove3.setText(summary.getMinMove());
    tvMaxMove3.setText(summary.getMaxMove());
    tvWinWithoutUndo3.setText(summary.getWinWithoutUndo());
    tvHighestScore3.setText(summary.getHighestScore());
  }

  @OnClick({R.id.flContainer, R.id.dialog, R.id.vgReset, R.id.vgClose})
  void clickHandler(View view) {
    // Taps on the dialog body also arrive here but match no case, so they do nothing. flContainer
    // and vgClose both close the screen.
    switch (view.getId()) {
      case R.id.flContainer:
      case R.id.vgClose:
        finish();
        break;
      case R.id.vgReset:
        confirmReset();
        break;
    }
  }

  /**
   * The request code set here must stay 1 to match the check in onActivityResult, or a
   * confirmation will never trigger the reset.
   */
  private void confirmReset() {
    new AlertDialog.Builder(this)
        .setRequestCode(1)
        .setMessage(R.string.confirm_reset_game_stat)
        .setNegativeButton(R.string.cancel)
        .setPositiveButton(R.string.yes)
        .show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only result code 1 for request 1 resets; any other request or result code leaves the
    // statistics as they are.
    if (requestCode == 1 && resultCode == 1) {
      viewModel.resetStats();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
