/*
 * Makes a 400 ms animator that grows a ring drawable in the root's overlay from the card's centre
 * while fading it, and scales the card up and back. The geometry is measured when create runs, so
 * the ring stays where the card was at that moment.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.calvenex.game.solitaire.view.CardView;

/**
 * The magic move's mark on its card: a golden ring spreads from the card over the root view and
 * fades while the card swells and settles.
 */
public class MagicCardAnimator {

  public static Animator create(final ViewGroup root, final CardView card) {
    final GradientDrawable ring = new GradientDrawable();
    ring.setShape(GradientDrawable.OVAL);
    ring.setStroke(Math.max(2, card.getWidth() / 12), 0xFFFFD600);
    int[] cardAt = new int[2];
    int[] rootAt = new int[2];
    card.getLocationInWindow(cardAt);
    root.getLocationInWindow(rootAt);
    // The window positions are subtracted so the centre is in the root's coordinates, where the
    // overlay draws.
    final float cx = cardAt[0] - rootAt[0] + card.getWidth() / 2f;
    final float cy = cardAt[1] - rootAt[1] + card.getHeight() / 2f;
    // The ring's final radius; e.g. a 120 by 180 card reaches 270, with a stroke of 10 (120 / 12).
    final float reach = Math.max(card.getWidth(), card.getHeight()) * 1.5f;

    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(400);
    animator.addUpdateListener(animation -> {
      float f = animation.getAnimatedFraction();
      int r = (int) (reach * f);
      ring.setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
      ring.setAlpha((int) (255 * (1 - f)));
      // The sine of pi times f is 0 at both ends and 1 at f 0.5, so the card grows to 1.2 and
      // returns to 1.
      float scale = 1 + 0.2f * (float) Math.sin(Math.PI * f);
      card.setScaleX(scale);
      card.setScaleY(scale);
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        root.getOverlay().add(ring);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        root.getOverlay().remove(ring);
        // The scale is reset here because a cancel can stop the animation mid-swell.
        card.setScaleX(1);
        card.setScaleY(1);
      }
    });
    return animator;
  }
}
