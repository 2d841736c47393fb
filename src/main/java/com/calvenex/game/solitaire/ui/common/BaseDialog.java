/*
 * The base of every dialog Activity: it applies the saved locale, binds views when content is set,
 * fades the content in after layout and fades it out before finishing. A static counter of live
 * dialogs goes up in onCreate and down in onDestroy. Each change posts an AdVisibilityEvent on the
 * default EventBus so that receivers read openCount again. Subclasses may override the two
 * animator factories, and finish waits for the exit animator to end.
 */
package com.calvenex.game.solitaire.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.EventBus;

import com.calvenex.game.solitaire.event.AdVisibilityEvent;
import com.calvenex.game.solitaire.util.LocaleUtil;

/**
 * An Activity shown as a dialog. Its theme (DialogTheme) is translucent and floating, so the
 * screen below stays started. The views are bound with ButterKnife once the content view is set;
 * the content fades in when shown and fades out before the dialog finishes.
 */
public class BaseDialog extends AppCompatActivity {
    /**
     * Dialogs created and not yet destroyed. While it is above 0 the game hides its banner; every
     * change is posted as an AdVisibilityEvent.
     */
    public static int openCount;

    /** Every screen opens in the language saved in the settings. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtil.wrapContextWithLocale(base));
    }

    private Unbinder unbinder;

    private static void setOpenCount(int count) {
        openCount = count;
        // The event carries no data; receivers read openCount, so the assignment must come before
        // the post.
        EventBus.getDefault().post(new AdVisibilityEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy, so a destroyed and recreated dialog leaves the
        // count unchanged.
        setOpenCount(openCount + 1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
        // Posted, so the animators see the laid-out views.
        getContentView().post(() -> createShowAnimator().start());
    }

    private View getContentView() {
        return findViewById(android.R.id.content);
    }

    protected Animator createShowAnimator() {
        // No duration is set, so the ValueAnimator default applies.
        return ObjectAnimator.ofFloat(getContentView(), View.ALPHA, 0f, 1f);
    }

    protected Animator buildExitAnimator() {
        return ObjectAnimator.ofFloat(getContentView(), View.ALPHA, 1f, 0f);
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Plays the exit animator, then finishes.
     */
    @Override
    public void finish() {
        // The real finish runs only in onAnimationEnd; a cancelled animator also reaches
        // onAnimationEnd, so the dialog still closes.
        Animator animator = buildExitAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseDialog.super.finish();
            }
        });
        animator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that only hosts fragments never sets a content view, so it has no binding.
        if (unbinder != null) unbinder.unbind();
        // Lowered after unbinding, matching the raise in onCreate.
        setOpenCount(openCount - 1);
    }
}
