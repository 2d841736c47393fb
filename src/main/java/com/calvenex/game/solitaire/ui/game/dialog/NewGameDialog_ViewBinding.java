/*
 * Connects NewGameDialog to its layout: it finds the remove-ad frame and the badge into their
 * fields and gives eight views a debouncing listener that calls clickHandler with the tapped view,
 * whose id picks the result. unbind clears the fields and detaches every listener, and may run
 * only once.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class NewGameDialog_ViewBinding extends BaseDialog_ViewBinding {
    private NewGameDialog target;

    /**
     * Kept only so unbind can detach each listener; each field holds one clickable view.
     */
    private View removeAdView;
    private View dialogView;
    private View randomDealView;
    private View winDealView;
    private View dailyChallengeView;
    private View replayView;
    private View closeView;
    private View containerView;

    public NewGameDialog_ViewBinding( NewGameDialog target,  View source) {
        super(target, source);
        this.target = target;

        View view;
        // fl_remove_ad serves as both a field and a click target, so it is found once and then
        // cast to FrameLayout.
        view = Utils.findRequiredView(source, R.id.fl_remove_ad, "field 'mFlRemoveAd' and method 'clickHandler'");
        target.mFlRemoveAd = Utils.castView(view, R.id.fl_remove_ad, "field 'mFlRemoveAd'", FrameLayout.class);
        removeAdView = view;
        // Debouncing keeps a fast double tap from running clickHandler, and with it finish or the
        // purchase post, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.clickHandler(v);
            }
        });
        // The badge is only a field and gets no listener.
        target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_daily_challenge_red_point, "field 'mIvRedPoint'", ImageView.class);
        // dialog is wired too; clickHandler has no case for it, so taps on it are consumed without
        // closing.
        view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
        dialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgRandomDeal, "method 'clickHandler'");
        randomDealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgWinDeal, "method 'clickHandler'");
        winDealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgDailyChallenge, "method 'clickHandler'");
        dailyChallengeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgReplay, "method 'clickHandler'");
        replayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.clickHandler(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.clickHandler(v);
            }
        });
        // flContainer is not in the @OnClick list but is wired here, and clickHandler closes with
        // result 0 for it.
        view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.clickHandler(v);
            }
        });
    }

    @Override
    public void unbind() {
        NewGameDialog target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before the listeners are removed; the dialog must not use them after
        // unbind.
        target.mFlRemoveAd = null;
        target.mIvRedPoint = null;

        // Detaching each listener drops the anonymous classes' references to the dialog.
        removeAdView.setOnClickListener(null);
        removeAdView = null;
        dialogView.setOnClickListener(null);
        dialogView = null;
        randomDealView.setOnClickListener(null);
        randomDealView = null;
        winDealView.setOnClickListener(null);
        winDealView = null;
        dailyChallengeView.setOnClickListener(null);
        dailyChallengeView = null;
        replayView.setOnClickListener(null);
        replayView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        containerView.setOnClickListener(null);
        containerView = null;

        // The superclass unbinds last, after this class has released everything it set.
        super.unbind();
    }
}
