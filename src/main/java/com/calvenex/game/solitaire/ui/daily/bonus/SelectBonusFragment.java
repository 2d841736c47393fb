/*
 * Shows the bonus choice screen with a negative and a positive button, and runs a rewarded ad when
 * the view model asks for one. Clicks go to the shared BonusViewModel as onNegative or onPositive.
 * The view model answers through LiveData: it enables or disables both buttons, requests a reward
 * ad, and reports whether the treasure is open. The ad is shown through AdManager, and its outcome
 * goes back through setTreasureOpened, which in turn switches the treasure image.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.analytics.Analytics;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.verosastudio.solitaire.R;

public class SelectBonusFragment extends BaseFragment {
    private BonusViewModel viewModel;
    @BindView(R.id.vgNegative) ViewGroup vgNegative;
    @BindView(R.id.vgPositive) ViewGroup vgPositive;
    @BindView(R.id.tvMessage) TextView tvMessage;
    @BindView(R.id.ivTreasureLightSmall) ImageView ivTreasureLightSmall;
    @BindView(R.id.ivTreasure) ImageView ivTreasure;
    private ObjectAnimator rotateAnimator;
    private AdManager adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate, so once per fragment instance and not again when only the view is
        // recreated.
        Analytics.logBonusSelectShown();
        viewModel = ViewModelProviders.of(getActivity()).get(BonusViewModel.class);
        // Observers are added with the fragment as owner; LiveData delivers only once the fragment
        // is started, which comes after its view exists, so the bound views are set when these
        // callbacks run.
        viewModel.buttonsEnabled.observe(this, this::onButtonsEnabled);
        adManager = AdManager.getInstance();
        viewModel.rewardRequested.observe(this, this::onRewardRequested);
        viewModel.treasureOpened.observe(this, this::updateTreasureImage);
    }

    private void onButtonsEnabled(Boolean enabled) {
        vgPositive.setEnabled(enabled);
        vgNegative.setEnabled(enabled);
    }

    private void onRewardRequested(Object o) {
        // Each reward request shows one ad, and its outcome comes back through onAdWatched or
        // onAdSkipped.
        adManager.showRewardAd(AdManager.RewardSource.NONE, this::onAdWatched, this::onAdSkipped);
    }

    private void onAdWatched() {
        // Marking the treasure open reaches updateTreasureImage through the treasureOpened
        // observer.
        viewModel.setTreasureOpened(true);
    }

    private void onAdSkipped() {
        // A skipped ad marks the treasure closed, so the closed image is shown.
        viewModel.setTreasureOpened(false);
    }

    private void updateTreasureImage(Boolean treasureOpened) {
        ivTreasure.setImageResource(treasureOpened ?
                R.drawable.ic_victory_treasure_open : R.drawable.ic_victory_treasure_close);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_bonus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same endless 10-second linear turn as on the result screen; onDestroyView cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(ivTreasureLightSmall, View.ROTATION, 0,
                360);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(10000L);
        rotateAnimator.start();

        // The last character of the message is replaced by an icon.
        final String message = getString(R.string.daily_bonus_select_massage);
        final SpannableString spannableString = new SpannableString(message);
        // The span covers index length-1 up to length, so for a 20-character message only index 19
        // is replaced; an empty message would make the start -1 and setSpan would throw.
        spannableString.setSpan(new ImageSpan(getContext(), R.drawable.ic_daily_bonus_double),
                message.length() - 1, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMessage.setText(spannableString);
    }

    @Override
    public void onDestroyView() {
        rotateAnimator.cancel();
        super.onDestroyView();
    }

    @OnClick({R.id.vgNegative, R.id.vgPositive})
    void clickHandle(View view) {
        // Any id other than these two falls through and does nothing.
        switch (view.getId()) {
            case R.id.vgNegative:
                viewModel.onNegative();
                break;
            case R.id.vgPositive:
                viewModel.onPositive();
                break;
        }
    }

}
