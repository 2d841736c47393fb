/*
 * Passes each of the four Animator callbacks straight to one delegate, unchanged and in the order
 * they arrive. A subclass overrides a callback, does its own work and calls super to keep the
 * delegate informed; leaving out the super call hides that event from the delegate.
 */
package com.calvenex.game.solitaire.util;

import android.animation.Animator;

/**
 * Forwards every callback to the wrapped listener; subclasses add their own steps around it.
 */
public class AnimatorListenerWrapper implements Animator.AnimatorListener {
    private final Animator.AnimatorListener delegate;

    public AnimatorListenerWrapper(Animator.AnimatorListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        delegate.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        delegate.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        delegate.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        delegate.onAnimationRepeat(animation);
    }
}
