/*
 * Shows the result of a victory bonus from the shared BonusViewModel: a message with the
 * percentage and count, and an icon chosen by the percentage. The Done button calls finishResult
 * on the view model.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.daily.bonus.BonusViewModel.ResultVo;
import com.calvenex.game.solitaire.ui.daily.bonus.BonusViewModel.VictoryResultVo;
import com.verosastudio.solitaire.R;

public class VictoryBonusResultFragment extends BaseFragment {
    private BonusViewModel viewModel;
    @BindView(R.id.ivIcon) ImageView ivIcon;
    @BindView(R.id.tvMessage) TextView tvMessage;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_victory_bonus_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(BonusViewModel.class);
        viewModel.result.observe(this, this::onResultChanged);
    }

    private void onResultChanged(ResultVo vo) {
        // Any other type is rejected with an exception, null included.
        if (!(vo instanceof VictoryResultVo)) throw new RuntimeException("vo must instanceof VictoryResultVO");

        final int percent = ((VictoryResultVo) vo).getPercent();
        final int count = ((VictoryResultVo) vo).getCount();
        // The string resource is formatted with percent as the first argument and count as the
        // second, for example 200 and 50.
        final String text = getString(R.string.daily_bonus_victory_result_message, percent, count);
        tvMessage.setText(text);

        int iconRes;
        // Only 100 and 200 are accepted: 100 shows the first icon and 200 the second; any other
        // value throws before the icon is set, after the message text has already been updated.
        switch (percent) {
            case 100: iconRes = R.drawable.ic_daily_bonus_victory_1; break;
            case 200: iconRes = R.drawable.ic_daily_bonus_victory_2; break;
            default:
                throw new RuntimeException("unknown percent: " + percent);
        }
        ivIcon.setImageResource(iconRes);
    }

    @OnClick(R.id.vgDone)
    void clickHandle(View view) {
        // Only vgDone calls finishResult; any other id is ignored.
        if (view.getId() == R.id.vgDone) {
            viewModel.finishResult();
        }
    }
}
