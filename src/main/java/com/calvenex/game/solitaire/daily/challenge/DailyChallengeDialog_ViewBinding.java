/*
 * Looks up each view of the daily challenge dialog in the source view, stores it in the dialog's
 * fields, and routes clicks on four views to the dialog's onViewClicked. unbind undoes this: it
 * clears every field, removes the four click listeners and then lets the base binding clear its
 * own part. The binding keeps the dialog and the four clickable views only so that unbind can
 * reach them. It can be unbound only once.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.CrownAnimView;
import com.calvenex.game.solitaire.view.ShineImageView;
import com.verosastudio.solitaire.R;

/**
 * Binds the calendar dialog's views. The close view, both arrows and the start button send their
 * clicks to onViewClicked.
 */
public class DailyChallengeDialog_ViewBinding extends BaseDialog_ViewBinding {
    private DailyChallengeDialog target;
    private View closeView;
    private View arrowLeftView;
    private View arrowRightView;
    private View startView;

    public DailyChallengeDialog_ViewBinding(DailyChallengeDialog target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws at once if the id is missing or the view is not of the given class;
        // the quoted text names the field in that error.
        target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
        target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
        target.mRvWeek = Utils.findRequiredViewAsType(source, R.id.rv_week, "field 'mRvWeek'", RecyclerView.class);
        target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
        target.mRvDay = Utils.findRequiredViewAsType(source, R.id.rv_day, "field 'mRvDay'", RecyclerView.class);
        target.mTvChallengeStatus = Utils.findRequiredViewAsType(source, R.id.tv_challenge_status, "field 'mTvChallengeStatus'", TextView.class);
        target.mIvCrown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'mIvCrown'", ShineImageView.class);
        target.mCrownAnimView = Utils.findRequiredViewAsType(source, R.id.crown_anim_view, "field 'mCrownAnimView'", CrownAnimView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mClProgress = Utils.findRequiredViewAsType(source, R.id.cl_progress, "field 'mClProgress'", ConstraintLayout.class);
        target.mTvProgressAll = Utils.findRequiredViewAsType(source, R.id.tv_progress_all, "field 'mTvProgressAll'", TextView.class);
        target.mIvProgressCopperMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_copper_medal, "field 'mIvProgressCopperMedal'", ImageView.class);
        target.mIvProgressSilverMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_silver_medal, "field 'mIvProgressSilverMedal'", ImageView.class);
        target.mIvProgressGoldMedal = Utils.findRequiredViewAsType(source, R.id.iv_progress_gold_medal, "field 'mIvProgressGoldMedal'", ImageView.class);
        target.mIvProgressCrown = Utils.findRequiredViewAsType(source, R.id.iv_progress_crown, "field 'mIvProgressCrown'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvProgressGold = Utils.findRequiredViewAsType(source, R.id.tv_progress_gold, "field 'mTvProgressGold'", TextView.class);
        target.mTvStartChallenge = Utils.findRequiredViewAsType(source, R.id.tv_start_challenge, "field 'mTvStartChallenge'", TextView.class);
        target.mIvReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'mIvReward'", ImageView.class);
        target.mIvRewardLight = Utils.findRequiredViewAsType(source, R.id.iv_reward_light, "field 'mIvRewardLight'", ImageView.class);
        target.mIvMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'mIvMedal'", ImageView.class);

        View view;
        // Finding and casting are separate steps so the plain View found here can also receive the
        // click listener.
        view = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'mIvArrowLeft' and method 'onViewClicked'");
        target.mIvArrowLeft = Utils.castView(view, R.id.iv_arrow_left, "field 'mIvArrowLeft'", ImageView.class);
        arrowLeftView = listen(view);
        view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'mIvArrowRight' and method 'onViewClicked'");
        target.mIvArrowRight = Utils.castView(view, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
        arrowRightView = listen(view);
        view = Utils.findRequiredView(source, R.id.btn_start_challenge, "field 'mBtnStartChallenge' and method 'onViewClicked'");
        target.mBtnStartChallenge = Utils.castView(view, R.id.btn_start_challenge, "field 'mBtnStartChallenge'", ShineImageView.class);
        startView = listen(view);
        // The close view gets only a listener; the dialog has no field for it.
        closeView = listen(Utils.findRequiredView(source, R.id.vgClose, "method 'onViewClicked'"));
    }

    /**
     * Returns the same view so the caller can keep it for unbind.
     */
    private View listen(View view) {
        // The debouncing listener lets one click through, then ignores clicks on every debounced
        // view until a posted re-enable runs. A quick double tap therefore calls onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so onViewClicked can tell the four apart by it.
                target.onViewClicked(v);
            }
        });
        return view;
    }

    @Override
    public void unbind() {
        DailyChallengeDialog target = this.target;
        // A second unbind fails here, because the first one cleared the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest, so any later unbind call is rejected above.
        this.target = null;

        // Every bound field is nulled so the dialog holds no views after unbind; code that uses
        // them afterwards sees null.
        target.mClRoot = null;
        target.mTvHistory = null;
        target.mRvWeek = null;
        target.mIvArrowLeft = null;
        target.mTvMonth = null;
        target.mIvArrowRight = null;
        target.mRvDay = null;
        target.mTvChallengeStatus = null;
        target.mIvCrown = null;
        target.mCrownAnimView = null;
        target.mTvDate = null;
        target.mClProgress = null;
        target.mTvProgressAll = null;
        target.mIvProgressCopperMedal = null;
        target.mIvProgressSilverMedal = null;
        target.mIvProgressGoldMedal = null;
        target.mIvProgressCrown = null;
        target.mProgressBar = null;
        target.mTvProgressGold = null;
        target.mBtnStartChallenge = null;
        target.mTvStartChallenge = null;
        target.mIvReward = null;
        target.mIvRewardLight = null;
        target.mIvMedal = null;

        // Each listener holds this binding, and through it the dialog, for as long as the view
        // keeps it, so it is removed here.
        closeView.setOnClickListener(null);
        closeView = null;
        arrowLeftView.setOnClickListener(null);
        arrowLeftView = null;
        arrowRightView.setOnClickListener(null);
        arrowRightView = null;
        startView.setOnClickListener(null);
        startView = null;

        // The base part is unbound last, after this class's fields and listeners.
        super.unbind();
    }
}
