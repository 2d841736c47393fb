/*
 * Displays a finished game's score, time and moves in an activity launched for a result. show
 * packs the ViewObject into the Intent under "data"; onCreate sets the layout, reads the object
 * back under the same key and fills the three texts. Continue reports RESULT_OK to the launcher's
 * onActivityResult under the requestCode passed to show.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.TimeFormatUtil;
import com.verosastudio.solitaire.R;

/**
 * Shows the won game's score, time and moves. Closes on Continue or back.
 */
public class VictoryDialog extends BaseDialog {
    @BindView(R.id.tv_victory_score)
    TextView mTvScore;
    @BindView(R.id.tv_victory_time)
    TextView mTvTime;
    @BindView(R.id.tv_victory_moves)
    TextView mTvMoves;

    public static void show(Activity activity, int requestCode, VictoryViewModel.ViewObject data) {
        Intent intent = new Intent(activity, VictoryDialog.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_victory);
        // Time is in seconds and is split into whole minutes and zero-padded seconds, so 125 shows
        // as 2 and 05.
        VictoryViewModel.ViewObject data = (VictoryViewModel.ViewObject) getIntent().getSerializableExtra("data");
        mTvScore.setText(getString(R.string.victory_score, data.score));
        mTvTime.setText(getString(R.string.victory_time,
                TimeFormatUtil.formatMinutes(data.time), TimeFormatUtil.formatSeconds(data.time)));
        mTvMoves.setText(getString(R.string.victory_moves, data.moves));
    }

    @OnClick(R.id.tv_victory_continue)
    void onContinueClicked() {
        // Set before finish so the launching activity receives RESULT_OK for this requestCode.
        setResult(RESULT_OK);
        finish();
    }
}
