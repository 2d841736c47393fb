/*
 * Activity-based dialog for picking the next deal: each option finishes it with a result code,
 * while the remove-ad button posts a purchase request and keeps the dialog open. onCreate slides
 * in the remove-ad button and pulses a red badge while today's daily challenge is unfinished. It
 * listens on EventBus only between onStart and onStop; a purchase result hides the remove-ad
 * button and an error shows a toast. onDestroy stops the animations and the toast.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.Analytics2;
import com.calvenex.game.solitaire.billing.PurchaseErrorEvent;
import com.calvenex.game.solitaire.purchase.PurchaseRequestEvent;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeManager;
import com.calvenex.game.solitaire.data.PurchaseResultEvent;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.DimenUtil;
import com.calvenex.game.solitaire.util.ToastManager;
import com.verosastudio.solitaire.R;

import org.threeten.bp.LocalDate;

public class NewGameDialog extends BaseDialog {
    @BindView(R.id.fl_remove_ad)
    FrameLayout mFlRemoveAd;
    @BindView(R.id.iv_daily_challenge_red_point)
    ImageView mIvRedPoint;
    /**
     * Set only when the remove-ad button is shown; otherwise null.
     */
    private ObjectAnimator removeAdAnimator;
    /**
     * Set only when the badge pulses; it repeats without end until it is cancelled in onDestroy.
     */
    private AnimatorSet redPointAnimator;

    /**
     * The caller gets results from clickHandler: 0 close, 1 winning deal, 2 random deal, 3 daily
     * challenge, 4 replay.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewGameDialog.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_game);
        if (org.a.a.a.c.a_2.a(this).f()) {
            //已购买去广告，不会执行动画
            mFlRemoveAd.setVisibility(View.GONE);
        } else {
            // The button starts 100 dp to the right and slides to 0 after a 300 ms delay, using
            // the animator's default duration.
            mFlRemoveAd.setTranslationX(DimenUtil.dpToPx(this, 100));
            removeAdAnimator = ObjectAnimator.ofFloat(mFlRemoveAd, "translationX", mFlRemoveAd.getTranslationX(), 0);
            removeAdAnimator.setStartDelay(300);
            removeAdAnimator.start();
        }
        // The badge shows only while today's challenge, by the device date, is not completed.
        boolean dailyChallengeComplete = DailyChallengeManager.getInstance().isCompleted(LocalDate.now());

        if (!dailyChallengeComplete) {
            mIvRedPoint.setVisibility(View.VISIBLE);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIvRedPoint, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIvRedPoint, "scaleY", 1f, 1.2f, 1f);

            // An INFINITE repeat count makes the pulse repeat without end, with each 1 to 1.2 to 1
            // cycle lasting 800 ms.
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            redPointAnimator = new AnimatorSet();
            redPointAnimator.playTogether(scaleXAnimator, scaleYAnimator);
            redPointAnimator.setDuration(800);
            redPointAnimator.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because it registers in onStart and unregisters in onStop, purchase events that arrive
        // while the dialog is hidden are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEvent methods by event type. A success also shows a toast, but the button
     * hides on any result.
     */
    public void onEvent(PurchaseResultEvent event) {
        if (event.isSuccess()) {
            ToastManager.getInstance().showResource(NewGameDialog.this, R.string.purchasing_succeed_remove_ad, 2000);
        }
        mFlRemoveAd.setVisibility(View.GONE);
    }

    public void onEvent(PurchaseErrorEvent event) {
        ToastManager.getInstance().showResource(NewGameDialog.this, R.string.purchasing_error_try_again, 2000);
    }

    /**
     * Each choice finishes with its code. A click on dialog matches no case and does nothing, so
     * the dialog stays open. flContainer is routed here by the binding class and closes with 0.
     */
    @OnClick({R.id.fl_remove_ad, R.id.dialog, R.id.vgRandomDeal, R.id.vgWinDeal, R.id.vgDailyChallenge, R.id.vgReplay, R.id.vgClose})
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgRandomDeal:
                setResult(2);
                finish();
                break;
            case R.id.vgClose:
            case R.id.flContainer:
                setResult(0);
                finish();
                break;
            case R.id.vgWinDeal:
                setResult(1);
                finish();
                break;
            case R.id.vgDailyChallenge:
                setResult(3);
                finish();
                break;
            case R.id.vgReplay:
                setResult(4);
                finish();
                break;
            case R.id.fl_remove_ad:
                // The dialog stays open, and the purchase outcome comes back through onEvent.
                // newgame tags both the request and the analytics event with this screen.
                EventBus.getDefault().post(new PurchaseRequestEvent("com.example.calvenex.solitaire.removead", "newgame"));
                Analytics2.trackRemoveAdClick("newgame");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The remove-ad slide is cancelled only if it is still running, the endless badge pulse
        // always, and the toast is hidden so it does not outlive the dialog.
        if (removeAdAnimator != null && removeAdAnimator.isRunning()) {
            removeAdAnimator.cancel();
            // Only this animator is nulled; redPointAnimator keeps its reference after cancel.
            removeAdAnimator = null;
        }
        if (redPointAnimator != null) {
            redPointAnimator.cancel();
        }
        ToastManager.getInstance().hide();
    }
}
