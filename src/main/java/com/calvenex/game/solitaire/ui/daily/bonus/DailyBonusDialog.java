/*
 * Hosts the daily bonus flow and switches its screens from the BonusViewModel. It creates the view
 * model for itself, so fragments that ask their activity for it receive this same instance. Each
 * step value replaces the content view's fragment with the matching screen, and the finish signal
 * closes the dialog.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.daily.bonus.BonusViewModel.ResultVo;
import com.calvenex.game.solitaire.ui.daily.bonus.BonusViewModel.Step;
import com.calvenex.game.solitaire.ui.daily.bonus.BonusViewModel.VictoryResultVo;

public class DailyBonusDialog extends BaseDialog {
    private BonusViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(BonusViewModel.class);

        viewModel.step.observe(this, this::onStateChanged);
        viewModel.finish.observe(this, this::onFinishRequested);
    }

    private void onStateChanged(Step newState) {
        // A null step is skipped, leaving the current screen in place.
        if (newState == null) return;

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment fragment = createFragment(newState);
        // replace drops the earlier screen, so only one bonus fragment sits in the content view at
        // a time.
        fragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    private void onFinishRequested(Object unused) {
        finish();
    }

    private Fragment createFragment(Step state) {
        switch (state) {
            case BONUS_LIST:
                return new BonusListFragment();
            case SELECT:
                return new SelectBonusFragment();
            case RESULT:
                return createResultFragment();
            default:
                throw new RuntimeException("unknown state: " + state);
        }
    }

    private Fragment createResultFragment() {
        final ResultVo vo = viewModel.result.getValue();
        // For RESULT, the result must already be set before the step changes; a VictoryResultVo
        // picks the victory screen, and any other type picks the common one.
        if (vo == null) throw new NullPointerException("result vo == null");
        else {
            if (vo instanceof VictoryResultVo) return new VictoryBonusResultFragment();
            else return new CommonBonusResultFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }

}
