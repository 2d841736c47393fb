/*
 * Builds a 250 ms animator that turns a CardView over by narrowing it to zero width and widening
 * it again. When the view already shows the wanted face, it builds a zero-length one instead. The
 * caller starts it.
 */
package com.calvenex.game.solitaire.ui.game.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.calvenex.game.solitaire.view.CardView;

/** Turns a card over, when the face it shows is not yet the given one; otherwise does nothing. */
public class FlipAnimator {

  public static Animator create(final CardView view, final boolean faceUp) {
    final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    if (view.isFaceShown() == faceUp) {
      // A zero-length animator is still returned, so the caller can start or chain it like any
      // other.
      animator.setDuration(0);
      return animator;
    }
    view.setShownFace(!faceUp);
    animator.setDuration(250);
    animator.addUpdateListener(animation -> {
      float f = animation.getAnimatedFraction();
      // the first half narrows the old face, the second widens the new one
      view.setScaleX(Math.abs(1 - 2 * f));
      if (f >= 0.5f) {
        view.setShownFace(null);
      }
    });
    animator.addListener(new android.animation.AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Restores full width even if the last update fell short of f = 1.
        view.setScaleX(1);
        view.setShownFace(null);
      }
    });
    return animator;
  }
}
