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

/**
 * Activity, started by Intent, that shows GameStat's draw-1 and draw-3 statistics side by side.
 * Fields ending in 1 are filled from summary1 and fields ending in 3 from summary3.
 */
public class StatisticsDialog extends BaseDialog {

  public static void start(Context context) {
    Intent intent = new Intent(context, StatisticsDialog.class);
    context.startActivity(intent);
  }

  @BindView
  TextView tvWin1;
  @BindView
  TextView tvLose1;
  @BindView
  TextView tvMinWinTime1;
  @BindView
  TextView tvMaxWinTime1;
  @BindView
  TextView tvAvgWinTime1;
  @BindView
  TextView tvMinMove1;
  @BindView
  TextView tvMaxMove1;
  @BindView
  TextView tvWinWithoutUndo1;
  @BindView
  TextView tvHighestScore1;

  @BindView
  TextView tvWin3;
  @BindView
  TextView tvLose3;
  @BindView
  TextView tvMinWinTime3;
  @BindView
  TextView tvMaxWinTime3;
  @BindView
  TextView tvAvgWinTime3;
  @BindView
  TextView tvMinMove3;
  @BindView
  TextView tvMaxMove3;
  @BindView
  TextView tvWinWithoutUndo3;
  @BindView
  TextView tvHighestScore3;

  private StatisticsViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_statistics);

    // The view model outlives configuration changes, so the summaries are not rebuilt on rotation.
    // Each LiveData fills one set of TextViews.
    viewModel = ViewModelProviders.of(this).get(StatisticsViewModel.class);
    viewModel.summary1.observe(this, this::applySummary1);
    viewModel.summary3.observe(this, this::applySummary3);

    Analytics.onStatisticsShown();
  }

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

  /**
   * Taps on R.id.dialog are also routed here but match no case, so they do nothing. Only
   * flContainer and vgClose close the screen.
   */
  @OnClick
  void clickHandler(View view) {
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
   * Request code 1 ties the confirmation's result to the check in onActivityResult below.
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
    // Only request 1 with result 1 erases the stats. Cancelling or any other result leaves them
    // untouched.
    if (requestCode == 1 && resultCode == 1) {
      viewModel.refresh();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
