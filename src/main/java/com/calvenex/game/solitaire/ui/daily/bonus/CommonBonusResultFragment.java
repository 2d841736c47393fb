/*
 * Shows the reward from a common daily bonus, read from the shared BonusViewModel's result: big
 * and small icons, the amount, and a mark when isDouble is set. A light behind the reward spins
 * without end. Two seconds after the view appears, finishResult is called on the view model.
 * onDestroyView stops both the pending call and the animation, because the handler and the
 * animator would otherwise keep running after the view is gone.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.util.FontUtil;
import com.verosastudio.solitaire.R;

public class CommonBonusResultFragment extends BaseFragment {
    private BonusViewModel viewModel;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.ivLight) ImageView ivLight;
    @BindView(R.id.ivBonusBig) ImageView ivBonusBig;
    @BindView(R.id.ivBonusSmall) ImageView ivBonusSmall;
    @BindView(R.id.tvBonusCount) TextView tvBonusCount;
    @BindView(R.id.ivDouble) ImageView ivDouble;
    /**
     * Static and bound to the main looper, so the delayed call runs on the UI thread and the
     * handler is shared by all instances; only removeCallbacks with this instance's Runnable
     * cancels its post.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so the very same Runnable object is posted and later removed; a fresh method
     * reference would not match in removeCallbacks.
     */
    private final Runnable delayFinished = this::onDelayFinished;
    private ObjectAnimator animator;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FontUtil.setFont(tvTitle, "font/erasbd.ttf");

        viewModel = ViewModelProviders.of(getActivity()).get(BonusViewModel.class);

        viewModel.result.observe(this, this::onResultChanged);
        // Two seconds (2000 ms) after the view is created, the view model is told the result is
        // done, whether or not the user acts, unless the view is destroyed first.
        uiHandler.postDelayed(delayFinished, 2000L);

        ivLight.addOnLayoutChangeListener(this::onLightLayoutChange);

        // One full turn every 10000 ms, repeated forever at constant speed until onDestroyView
        // cancels it.
        animator = ObjectAnimator.ofFloat(ivLight, View.ROTATION, 0, 360);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10000L);
        animator.start();
    }

    @Override
    public void onDestroyView() {
        // Both are stopped before super, so neither the two-second callback nor the rotation acts
        // after this view is torn down.
        uiHandler.removeCallbacks(delayFinished);
        animator.cancel();
        super.onDestroyView();
    }

    private void onResultChanged(BonusViewModel.ResultVo vo) {
        // Any other result type is rejected, null included, since instanceof is false for null.
        if (!(vo instanceof BonusViewModel.CommonResultVo)) throw new RuntimeException("vo must instanceof CommonResultVO");

        ivBonusBig.setImageResource(((BonusViewModel.CommonResultVo) vo).getBigIconRes());
        ivBonusSmall.setImageResource(((BonusViewModel.CommonResultVo) vo).getSmallIconRes());
        tvBonusCount.setText(String.valueOf(((BonusViewModel.CommonResultVo) vo).getCount()));
        ivDouble.setVisibility(((BonusViewModel.CommonResultVo) vo).isDouble() ? View.VISIBLE : View.GONE);
    }

    private void onDelayFinished() {
        viewModel.finishResult();
    }

    // Rotate the light around its bottom center.
    private void onLightLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Pivots are recomputed on every layout so they follow size changes; width / 2 is integer
        // division, so a width of 301 px gives pivot X 150.
        ivLight.setPivotX(ivLight.getWidth() / 2);
        ivLight.setPivotY(ivLight.getHeight());
    }
}
