/*
 * Shows the daily challenge calendar as a dialog-styled activity and plays a reward sequence after
 * a challenge is won. DailyChallengeViewModel owns the state: observers copy its date, month, day
 * list, counts and button flags into the views, and clicks on the close button, arrows, days and
 * start button go back to it. When the view model reports a challenge result, a chain of delayed
 * handler messages and animator listeners runs. A crown drops onto the header and the selected
 * day, a crown reward grows and flies into the progress bar, and the bar fills; at crown
 * milestones a medal reward then flies into the medal icon. Listener steps check isDestroyed()
 * before starting the next step, and the chain ends by calling finishAnimation on the view model.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.CalendarItem;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.ChallengeDay;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.ChallengeState;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.RewardType;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.SpacerItem;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.view.CrownAnimView;
import com.calvenex.game.solitaire.view.ShineImageView;
import com.calvenex.game.solitaire.view.WaveView;
import com.verosastudio.solitaire.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

public class DailyChallengeDialog extends BaseDialog {

    /**
     * Runs the delayed steps of the reward chain; onDestroy clears its queue.
     */
    private ChallengeHandler handler;
    /**
     * Kept so handler message 2 can cancel the reward set. The set's infinitely repeating light
     * rotation means it never ends by itself.
     */
    private AnimatorSet rewardAnimatorSet;
    /**
     * Animators and sets started by this dialog are collected here so onDestroy can cancel any
     * still running. The list is only appended to, so it holds finished animators as well.
     */
    private List<Animator> runningAnimators;

    /**
     * Starts the dialog for a result. The two extras use the same keys that observeViewModel reads
     * back, and finishWithDate returns the chosen date under key_select_date.
     */
    public static void show(Activity activity, int requestCode, LocalDate date, boolean passed) {
        Intent intent = new Intent(activity, DailyChallengeDialog.class);
        intent.putExtra("key_select_date", date);
        intent.putExtra("key_challenge_pass", passed);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;
    @BindView(R.id.tv_history)
    TextView mTvHistory;
    @BindView(R.id.rv_week)
    RecyclerView mRvWeek;
    @BindView(R.id.iv_arrow_left)
    ImageView mIvArrowLeft;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.iv_arrow_right)
    ImageView mIvArrowRight;
    @BindView(R.id.rv_day)
    RecyclerView mRvDay;
    @BindView(R.id.tv_challenge_status)
    TextView mTvChallengeStatus;
    @BindView(R.id.iv_crown)
    ShineImageView mIvCrown;
    @BindView(R.id.crown_anim_view)
    CrownAnimView mCrownAnimView;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.cl_progress)
    ConstraintLayout mClProgress;
    @BindView(R.id.tv_progress_all)
    TextView mTvProgressAll;
    @BindView(R.id.iv_progress_copper_medal)
    ImageView mIvProgressCopperMedal;
    @BindView(R.id.iv_progress_silver_medal)
    ImageView mIvProgressSilverMedal;
    @BindView(R.id.iv_progress_gold_medal)
    ImageView mIvProgressGoldMedal;
    @BindView(R.id.iv_progress_crown)
    ImageView mIvProgressCrown;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress_gold)
    TextView mTvProgressGold;
    @BindView(R.id.btn_start_challenge)
    ShineImageView mBtnStartChallenge;
    @BindView(R.id.tv_start_challenge)
    TextView mTvStartChallenge;

    @BindView(R.id.iv_reward)
    ImageView mIvReward;
    @BindView(R.id.iv_reward_light)
    ImageView mIvRewardLight;
    @BindView(R.id.iv_medal)
    ImageView mIvMedal;

    private com.a.a.d_2<CalendarItem> dayAdapter;
    private DailyChallengeViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_daily_challenge);

        // Created before the observers are attached, because the challenge result observer posts
        // to it.
        handler = new ChallengeHandler(this);
        runningAnimators = new ArrayList<>();

        setupRecyclerViews();
        observeViewModel();
    }

    /**
     * Pending messages are dropped first, so no delayed step starts on a destroyed dialog.
     * Cancelling an animator still calls its onAnimationEnd listeners; their isDestroyed() guards
     * keep them from starting the next step.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);
        // Tells the view model the sequence is over even when it was interrupted, since the
        // listener steps that would normally call finishAnimation no longer run.
        viewModel.finishAnimation();

        for (Animator animator : runningAnimators) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    private void observeViewModel() {
        // Each LiveData is bound to one display method; the view model is initialised only after
        // all observers are attached.
        viewModel = ViewModelProviders.of(this).get(DailyChallengeViewModel.class);
        viewModel.getDate().observe(this, this::showDate);
        viewModel.getSelectedDay().observe(this, this::showChallengeStatus);
        viewModel.getMonth().observe(this, this::showMonth);
        viewModel.getTotalCount().observe(this, this::showTotalCount);
        viewModel.getTotalDays().observe(this, this::showGoldProgress);
        viewModel.getCrownCount().observe(this, this::showProgress);
        viewModel.getMedal().observe(this, this::showMedal);
        viewModel.getStartEnabled().observe(this, this::setStartButtonEnabled);
        viewModel.getLeftArrowEnabled().observe(this, this::setLeftArrowEnabled);
        viewModel.getRightArrowEnabled().observe(this, this::setRightArrowEnabled);
        viewModel.getFinishDate().observe(this, this::finishWithDate);
        viewModel.getDays().observe(this, this::submitDays);
        viewModel.getChallengeResult().observe(this, this::sendChallengeState);

        // Missing extras fall back to a null date and a false pass flag, and init receives those
        // values unchanged.
        LocalDate initSelectDate = null;
        boolean passed = false;
        Intent intent = getIntent();
        if (intent != null) {
            initSelectDate = (LocalDate) intent.getSerializableExtra("key_select_date");
            passed = intent.getBooleanExtra("key_challenge_pass", false);
        }
        viewModel.init(initSelectDate, passed);
    }

    private void showDate(LocalDate date) {
        // The pattern comes from a string resource and is applied with the device's default
        // locale.
        org.threeten.bp.format.DateTimeFormatter formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern(getString(R.string.daily_challenge_date_formatter), Locale.getDefault());
        mTvDate.setText(formatter.format(date));
    }

    private void showChallengeStatus(ChallengeDay selected) {
        // Gold crown for SAME_DAY_CHALLENGED, silver for CHALLENGED, and the unsolved crown with
        // the plain start button for any other state, including NONE.
        ChallengeState status = selected.getState();
        if (status == ChallengeState.SAME_DAY_CHALLENGED) {
            mIvCrown.setImageResource(R.drawable.ic_crown_round_gold);
            mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);

            mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
            mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);
        } else if (status == ChallengeState.CHALLENGED) {
            mIvCrown.setImageResource(R.drawable.ic_crown_round_silver);
            mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);

            mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
            mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);
        } else {
            mIvCrown.setImageResource(R.drawable.ic_crown_round_unsolved);
            mTvChallengeStatus.setText(R.string.daily_challenge_status_unsolved);

            mBtnStartChallenge.setImageResource(R.drawable.selector_daily_challenge_btn);
            mTvStartChallenge.setText(R.string.daily_challenge_start_btn);
        }
    }

    private void showMonth(String month) {
        mTvMonth.setText(month);
    }

    private void showTotalCount(Integer totalCount) {
        // The label resource is followed directly by the number; no format placeholder is used.
        String totalChallenge = getString(R.string.daily_challenge_total_count) + totalCount;
        mTvHistory.setText(totalChallenge);
    }

    private void showGoldProgress(Integer totalDays) {
        mTvProgressGold.setText(String.valueOf(totalDays));
        // The bar runs in tenths of a crown so the animated fill in animateProgressTo has ten
        // integer steps per crown; for example, 30 days gives a maximum of 300.
        mProgressBar.setMax(totalDays * 10);
    }

    private void showProgress(Integer progress) {
        // Reads the current total-days value to build the "count/total" text, so that value must
        // already be set when this observer fires.
        int totalDays = viewModel.getTotalDays().getValue();
        String progressText = progress + "/" + totalDays;
        mTvProgressAll.setText(progressText);
        // Scaled by 10 to match the maximum; for example, 12 crowns of 30 gives a progress of 120
        // of 300.
        mProgressBar.setProgress(progress * 10);
    }

    private void showMedal(RewardType rewardType) {
        // A null reward type passes resource 0, which leaves the medal view without an image.
        int src = 0;
        if (rewardType != null) src = rewardType.getMedalIcon();
        mIvMedal.setImageResource(src);
    }

    private void setStartButtonEnabled(Boolean enabled) {
        mBtnStartChallenge.setEnabled(enabled);
    }

    private void setLeftArrowEnabled(Boolean enabled) {
        mIvArrowLeft.setEnabled(enabled);
    }

    private void setRightArrowEnabled(Boolean enabled) {
        mIvArrowRight.setEnabled(enabled);
    }

    /**
     * A date equal to LocalDate.MIN finishes with RESULT_CANCELED and no data. Any other date is returned
     * under result code 1 in key_select_date.
     */
    private void finishWithDate(LocalDate date) {
        if (LocalDate.MIN.equals(date)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("key_select_date", date);
            setResult(1, data);
        }
        finish();
    }

    private void submitDays(List<CalendarItem> days) {
        dayAdapter.a(days);
        dayAdapter.c();
    }

    private void sendChallengeState(ChallengeState state) {
        // Message 0 plays the crown drop 500 ms after the result arrives, carrying the state in
        // the message bundle.
        Message message = handler.obtainMessage(0);
        Bundle data = new Bundle();
        data.putSerializable("key_challenge_state", state);
        message.setData(data);
        handler.sendMessageDelayed(message, 500);
    }

    private void setupRecyclerViews() {
        // Seven columns, one per weekday, for both the header row and the day grid.
        mRvWeek.setLayoutManager(new GridLayoutManager(this, 7));
        mRvWeek.setAdapter(new WeekAdapter());

        // Days and spacers share one list, and each class is bound by its own delegate.
        dayAdapter = new com.a.a.d_2.a_2<CalendarItem>()
                .a(ChallengeDay.class, new DayDelegate())
                .a(SpacerItem.class, new SpacerDelegate())
                .a();
        mRvDay.setLayoutManager(new GridLayoutManager(this, 7));
        mRvDay.setAdapter(dayAdapter);
    }

    @OnClick({R.id.vgClose, R.id.iv_arrow_left, R.id.iv_arrow_right, R.id.btn_start_challenge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vgClose:
                viewModel.close();
                break;
            case R.id.iv_arrow_left:
                viewModel.previousMonth();
                break;
            case R.id.iv_arrow_right:
                viewModel.nextMonth();
                break;
            case R.id.btn_start_challenge:
                viewModel.startChallenge();
                break;
        }
    }

    /**
     * The header crown passes rewarded=true and the selected day cell passes false, so only the
     * header animation goes on to the reward stage.
     */
    private void playChallengeResult(ChallengeState challengeState) {
        playCrownAnimation(mCrownAnimView, mIvCrown, challengeState, true);

        // The cell is found by the view model's selected position, and its holder supplies the
        // per-day crown views.
        View selectedView = mRvDay.getLayoutManager().findViewByPosition(viewModel.getSelectedPosition());
        DateViewHolder selectedHolder = (DateViewHolder) mRvDay.getChildViewHolder(selectedView);
        playCrownAnimation(selectedHolder.crownAnimView, selectedHolder.crownImage, challengeState, false);
    }

    /**
     * Shows the overlay crown animation over crownImage. When the crown lands, the static crown
     * icon changes to gold or silver; when the animation ends, the overlay is hidden again.
     */
    private void playCrownAnimation(CrownAnimView crownAnimView, ShineImageView crownImage, ChallengeState state, boolean rewarded) {
        // Returns without animating when the layout has no crown overlay view.
        if (crownAnimView == null) return;

        crownAnimView.setOnCrownAnimViewListener(new CrownAnimView.OnCrownAnimViewListener() {
            @Override
            public void onCrownLanded() {
                if (isDestroyed()) return;

                // Both the header and the day cell animations set the status text and replay
                // button; the second call repeats the same values.
                mTvChallengeStatus.setText(R.string.daily_challenge_status_solved);

                mBtnStartChallenge.setImageResource(R.drawable.selector_common_btn_yellow);
                mTvStartChallenge.setText(R.string.daily_challenge_start_btn_replay);

                // States other than SAME_DAY_CHALLENGED and CHALLENGED keep the current crown
                // image.
                if (state == ChallengeState.SAME_DAY_CHALLENGED) {
                    crownImage.setImageResource(R.drawable.ic_crown_round_gold);
                } else if (state == ChallengeState.CHALLENGED) {
                    crownImage.setImageResource(R.drawable.ic_crown_round_silver);
                }
            }

            @Override
            public void onAnimEnd() {
                if (isDestroyed()) return;

                crownAnimView.setVisibility(View.INVISIBLE);

                // Only the header crown shines for 500 ms and sends message 1 with a CROWN reward
                // 500 ms later.
                if (rewarded) {
                    crownImage.setDuration(500);
                    crownImage.startShine(true);

                    Message message = handler.obtainMessage(1);
                    Bundle data = new Bundle();
                    data.putSerializable("key_daily_challenge_reward", RewardType.CROWN);
                    message.setData(data);
                    handler.sendMessageDelayed(message, 500);
                }
            }
        });
        crownAnimView.setVisibility(View.VISIBLE);
        crownAnimView.startAnim();
    }

    /**
     * Grows the reward icon and its light over 625 ms (1250 / 2) with overshoot while the light
     * turns once every 12000 ms (600 * 20). Message 2 cancels the set at 1375 ms (625 * 2.2),
     * after about 41 degrees of rotation, and the end listener then sends the reward flying.
     */
    private void playRewardAnimation(RewardType rewardType) {
        // Undoes the shrink and move left by an earlier flight, so a medal reward that follows a
        // crown reward starts at full size in its laid-out position.
        resetRewardTransform();

        mIvReward.setImageResource(rewardType.getRewardIcon());

        Animator scaleAnimationSet = createRewardScaleAnimator(1250 / 2, new OvershootInterpolator());
        Animator lightScaleAnimation = createRewardLightAnimator(true, 1250 / 2, new OvershootInterpolator());

        ObjectAnimator lightRotateAnimation = ObjectAnimator.ofFloat(mIvRewardLight, "rotation", 0, 360);
        lightRotateAnimation.setDuration(600 * 20);
        lightRotateAnimation.setInterpolator(new LinearInterpolator());
        lightRotateAnimation.setRepeatCount(ValueAnimator.INFINITE);

        rewardAnimatorSet = new AnimatorSet();
        runningAnimators.add(rewardAnimatorSet);
        rewardAnimatorSet.playTogether(
                lightScaleAnimation,
                scaleAnimationSet,
                lightRotateAnimation
        );
        rewardAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed()) return;

                flyRewardToTarget(rewardType);
            }
        });
        rewardAnimatorSet.start();

        // the set repeats the light rotation forever; cancel it so the reward can fly away
        handler.sendEmptyMessageDelayed(2, (long) (625 * 2.2));
    }

    private Animator createRewardScaleAnimator(long duration, Interpolator interpolator) {
        // Pivot at the centre of the drawable, so the icon grows outward from its middle.
        mIvReward.setPivotX(mIvReward.getDrawable().getIntrinsicWidth() / 2f);
        mIvReward.setPivotY(mIvReward.getDrawable().getIntrinsicHeight() / 2f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvReward, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvReward, "scaleY", 0, 1);
        AnimatorSet scaleAnimationSet = new AnimatorSet();
        runningAnimators.add(scaleAnimationSet);

        scaleAnimationSet.playTogether(
                scaleX,
                scaleY
        );
        scaleAnimationSet.setDuration(duration);
        scaleAnimationSet.setInterpolator(interpolator);
        scaleAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible only once scaling starts from 0, because earlier flights leave the
                // icon invisible.
                mIvReward.setVisibility(View.VISIBLE);
            }
        });
        return scaleAnimationSet;
    }

    private void flyRewardToTarget(RewardType rewardType) {
        // A crown reward flies to the crown at the end of the progress bar; any medal reward flies
        // to the medal icon.
        View target = mIvProgressCrown;
        if (rewardType != RewardType.CROWN) {
            target = mIvMedal;
        }

        float targetX = target.getX();
        float targetY = target.getY();

        // convert the target position into the coordinates of the reward's parent
        View targetParent = target;
        // Adds each ancestor's offset until the walk reaches a view that shares the reward's
        // parent; this relies on the target being nested under that parent.
        while (targetParent.getParent() != mIvReward.getParent()) {
            targetParent = (View) targetParent.getParent();
            targetX += targetParent.getX();
            targetY += targetParent.getY();
        }

        // Pivot at the top-left corner because x and y below also move the top-left corner, so
        // scaling and moving end exactly on the target's corner.
        mIvReward.setPivotX(0);
        mIvReward.setPivotY(0);
        // Measures the icon at its natural size so the scale ratio reflects its unscaled
        // dimensions; for example, a 48 px target and a 192 px icon give a final scale of 0.25.
        mIvReward.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(
                mIvReward,
                "scaleX",
                1,
                (float) target.getWidth() / mIvReward.getMeasuredWidth());
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(
                mIvReward,
                "scaleY",
                1,
                (float) target.getHeight() / mIvReward.getMeasuredHeight());

        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(
                mIvReward,
                "x",
                mIvReward.getX(),
                targetX);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(
                mIvReward,
                "y",
                mIvReward.getY(),
                targetY);
        scaleXAnimator.setDuration(420);
        scaleYAnimator.setDuration(420);
        moveXAnimator.setDuration(420);
        moveYAnimator.setDuration(420);

        Animator lightAnimator = createRewardLightAnimator(false, 420, new OvershootInterpolator());

        moveXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed()) return;

                // The move on x ends the flight, and the icon is hidden here for every reward
                // type.
                mIvReward.setVisibility(View.INVISIBLE);
                if (rewardType == RewardType.CROWN) {
                    // The view model's counts are not updated yet, so the new values are computed
                    // locally. For example, 9 crowns of 30 sends message 3 with arg1 10 and arg2
                    // 30, and the bar animates 300 ms later.
                    int currentCrownCount = viewModel.getCrownCount().getValue() + 1;
                    int targetCrownCount = viewModel.getTotalDays().getValue();
                    Message msg = handler.obtainMessage(3, currentCrownCount, targetCrownCount);
                    handler.sendMessageDelayed(msg, 300);
                    String progressAllText = currentCrownCount + "/" + targetCrownCount;
                    mTvProgressAll.setText(progressAllText);

                    int todayTotalCrownCount = viewModel.getTotalCount().getValue() + 1;
                    String totalCrownTxt = getString(R.string.daily_challenge_total_count) + todayTotalCrownCount;
                    mTvHistory.setText(totalCrownTxt);
                }
            }
        });

        // Medal flights swap the medal icon and fade the reward out near the end. Both flags make
        // each step fire once, since the update listener runs every frame.
        if (rewardType != RewardType.CROWN) {
            moveXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                boolean startMedal60p = false;
                boolean startMedal70p = false;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (valueAnimator.getAnimatedFraction() > 0.6f && !startMedal60p) {
                        startMedal60p = true;

                        playMedalAnimation(rewardType);
                    }
                    if (valueAnimator.getAnimatedFraction() > 0.7f && !startMedal70p) {
                        startMedal70p = true;

                        // Fades over 126 ms (420 * 3 / 10) starting at 70% of 420 ms, which is 294
                        // ms, so the fade ends at about 420 ms, together with the flight.
                        fadeOutReward(420 * 3 / 10);
                    }
                }
            });
        }

        AnimatorSet animatorSet = new AnimatorSet();
        runningAnimators.add(animatorSet);
        animatorSet.playTogether(
                scaleXAnimator,
                scaleYAnimator,
                lightAnimator,
                moveXAnimator,
                moveYAnimator
        );
        animatorSet.start();
    }

    private void animateProgressTo(int currentCrownCount, int targetCrownCount) {
        // Animates from the bar's current value, not from the previous crown count; for example,
        // 90 to 100 for the tenth crown.
        ValueAnimator progressAnimation = ValueAnimator.ofInt(mProgressBar.getProgress(), currentCrownCount * 10);
        runningAnimators.add(progressAnimation);
        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mProgressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
            }
        });
        progressAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed()) return;

                // Milestones are checked in order: 10 crowns gives copper, 20 gives silver,
                // otherwise reaching the total gives gold. With a total of 10, copper is chosen.
                // Any other count ends the chain here.
                if (currentCrownCount == 10) {
                    pulseAndShowReward(mIvProgressCopperMedal, RewardType.MEDAL_COPPER);
                } else if (currentCrownCount == 20) {
                    pulseAndShowReward(mIvProgressSilverMedal, RewardType.MEDAL_SILVER);
                } else if (currentCrownCount == targetCrownCount) {
                    pulseAndShowReward(mIvProgressGoldMedal, RewardType.MEDAL_GOLD);
                } else {
                    viewModel.finishAnimation();
                }
            }
        });

        progressAnimation.start();
    }

    /**
     * Pulses the milestone icon to 1.4x and back over 400 ms, then starts the reward stage with
     * the matching medal type. A null type starts nothing.
     */
    private void pulseAndShowReward(View view, RewardType rewardType) {
        if (rewardType == null) return;

        ObjectAnimator pulseX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.4f, 1);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.4f, 1);
        AnimatorSet pulseAnimationSet = new AnimatorSet();
        runningAnimators.add(pulseAnimationSet);
        pulseAnimationSet.playTogether(
                pulseX,
                pulseY
        );
        pulseAnimationSet.setDuration(400);
        pulseAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed()) return;

                playRewardAnimation(rewardType);
            }
        });
        pulseAnimationSet.start();
    }

    private void playMedalAnimation(RewardType rewardType) {
        // Scale and alpha both run 1 to 0 to 1 over 700 ms, so the icon can be swapped while the
        // medal is at its smallest.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvMedal, "scaleX", 1, 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvMedal, "scaleY", 1, 0, 1);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mIvMedal, "alpha", 1, 0, 1);

        scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The listener removes itself on the first frame past the 0.5 fraction, so the
                // image is set once.
                if (valueAnimator.getAnimatedFraction() > 0.5f) {
                    scaleX.removeUpdateListener(this);

                    if (rewardType == RewardType.MEDAL_COPPER) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_copper_small);
                    } else if (rewardType == RewardType.MEDAL_SILVER) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_silver_small);
                    } else if (rewardType == RewardType.MEDAL_GOLD) {
                        mIvMedal.setImageResource(R.drawable.ic_daily_challenge_medal_gold_small);
                    }
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        runningAnimators.add(set);
        set.playTogether(scaleX, scaleY, alpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed()) return;

                // The medal flip is the last step of a medal reward and ends the chain.
                viewModel.finishAnimation();
            }
        });
        set.setDuration(700);
        set.setInterpolator(new OvershootInterpolator());
        set.start();
    }

    private void fadeOutReward(long duration) {
        ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(mIvReward, "alpha", 1, 0);
        runningAnimators.add(fadeOutAnimation);
        fadeOutAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed()) return;

                mIvReward.setVisibility(View.INVISIBLE);
                // Alpha is restored after hiding so the next reward that is scaled in appears
                // opaque.
                mIvReward.setAlpha(1f);
            }
        });
        fadeOutAnimation.setDuration(duration);
        fadeOutAnimation.start();
    }

    /**
     * With growReward true, the light scales and fades from 0 to 1; with false, it runs from 1 to
     * 0 and is hidden at the end.
     */
    private Animator createRewardLightAnimator(boolean growReward, long duration, Interpolator interpolator) {
        float scaleFrom = growReward ? 0 : 1;
        float scaleTo = growReward ? 1 : 0;
        float alphaFrom = growReward ? 0 : 1;
        float alphaTo = growReward ? 1 : 0;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                mIvRewardLight,
                "scaleX",
                scaleFrom,
                scaleTo);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                mIvRewardLight,
                "scaleY",
                scaleFrom,
                scaleTo);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(
                mIvRewardLight,
                "alpha",
                alphaFrom,
                alphaTo);

        AnimatorSet scaleAnimator = new AnimatorSet();
        runningAnimators.add(scaleAnimator);
        scaleAnimator.playTogether(
                scaleX,
                scaleY,
                alpha
        );
        scaleAnimator.setDuration(duration);
        scaleAnimator.setInterpolator(interpolator);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvRewardLight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed()) return;

                if (!growReward) {
                    mIvRewardLight.setVisibility(View.INVISIBLE);
                }
            }
        });
        return scaleAnimator;
    }

    /**
     * Only scale and translation are reset; alpha is restored by fadeOutReward.
     */
    private void resetRewardTransform() {
        mIvReward.setScaleX(1f);
        mIvReward.setScaleY(1f);
        mIvReward.setTranslationX(0);
        mIvReward.setTranslationY(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the constraints from the layout resource under the new configuration and applies
        // them to the existing root, so the dialog is not recreated.
        ConstraintSet set = new ConstraintSet();
        set.clone(this, R.layout.dialog_daily_challenge);
        set.applyTo(mClRoot);
    }

    public static class ChallengeHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the dialog in memory.
         */
        private WeakReference<DailyChallengeDialog> dialogRef;

        public ChallengeHandler(DailyChallengeDialog dailyChallengeDialog) {
            dialogRef = new WeakReference<>(dailyChallengeDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 plays the crown drop, 1 plays a reward, 3 animates the bar, and 2 stops the
            // reward set.
            switch (msg.what) {
                case 0:
                    ChallengeState state = (ChallengeState) msg.getData().getSerializable("key_challenge_state");
                    dialogRef.get().playChallengeResult(state);
                    break;
                case 1:
                    RewardType rewardType = (RewardType) msg.getData().getSerializable("key_daily_challenge_reward");
                    dialogRef.get().playRewardAnimation(rewardType);
                    break;
                case 3:
                    int currentCrownCount = msg.arg1;
                    int targetCrownCount = msg.arg2;
                    dialogRef.get().animateProgressTo(currentCrownCount, targetCrownCount);
                    break;
                case 2:
                    AnimatorSet animatorSet = dialogRef.get().rewardAnimatorSet;
                    if (animatorSet != null) {
                        if (animatorSet.isRunning()) {
                            // Cancelling delivers onAnimationEnd, and that listener is what starts
                            // flyRewardToTarget.
                            animatorSet.cancel();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Spacers fill the grid cells before the first day of the month.
     */
    private class SpacerDelegate extends com.a.a.e<SpacerItem, DateViewHolder> {
        @Override
        public DateViewHolder a(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_daily_challenge_date, parent, false);
            return new DateViewHolder(view);
        }

        @Override
        public void a(DateViewHolder holder, SpacerItem item, List<?> payloads) {
            // The spacer still counts as one item in the seven-column grid, which shifts the
            // following days into their weekday columns, but it shows nothing.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    private class DayDelegate extends com.a.a.e<ChallengeDay, DateViewHolder> {
        @Override
        public DateViewHolder a(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_daily_challenge_date, parent, false);
            return new DateViewHolder(view);
        }

        /**
         * Each branch sets both the on and off values of text, image, shine, selection and wave,
         * because holders are reused for other days.
         */
        @Override
        public void a(DateViewHolder holder, ChallengeDay item, List<?> payloads) {
            if (item.getState() == ChallengeState.NONE) {
                holder.dayText.setVisibility(View.VISIBLE);
                holder.dayText.setText(String.valueOf(item.getDayOfMonth()));
                holder.crownImage.setImageResource(0);
                holder.crownImage.stopShine();
            } else {
                holder.dayText.setVisibility(View.GONE);
                if (item.getState() == ChallengeState.SAME_DAY_CHALLENGED) {
                    holder.crownImage.setImageResource(R.drawable.ic_crown_round_gold);
                    holder.crownImage.startShine(false);
                } else {
                    holder.crownImage.setImageResource(R.drawable.ic_crown_round_silver);
                    holder.crownImage.stopShine();
                }
            }

            if (item.isSelected()) {
                holder.dayText.setSelected(true);
                holder.crownImage.setSelected(true);
                holder.waveView.startWave();
            } else {
                holder.dayText.setSelected(false);
                holder.crownImage.setSelected(false);
                holder.waveView.stopWave();
            }

            holder.dayText.setEnabled(item.isEnabled());
            holder.itemView.setEnabled(item.isEnabled());
            // A click only marks the item as selected; the view model is expected to publish the
            // new selection.
            holder.itemView.setOnClickListener(view -> DailyChallengeDialog.this.onDayClicked(item, view));
        }
    }

    private static void onDayClicked(ChallengeDay item, View v) {
        item.select();
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private ShineImageView crownImage;
        private WaveView waveView;
        private CrownAnimView crownAnimView;

        DateViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_date);
            crownImage = itemView.findViewById(R.id.iv_crown);
            waveView = itemView.findViewById(R.id.wave_view);
            crownAnimView = itemView.findViewById(R.id.crown_anim_view);
        }
    }

}
