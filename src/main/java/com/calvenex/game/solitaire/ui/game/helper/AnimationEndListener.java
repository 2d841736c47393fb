/*
 * Listener that, when an animator ends, turns each view's translation into a real layout shift and
 * then resets the translation to zero. The views come from a constructor and can be replaced with
 * setViews before the end. Start, cancel and repeat callbacks do nothing.
 */
package com.calvenex.game.solitaire.ui.game.helper;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Ends a translation animation of board views: each view's translation is made its layout
 * position, so getLeft/getTop tell where the view now is. Also safe to call with a null animator.
 */
public class AnimationEndListener implements Animator.AnimatorListener {

  private Collection<View> views;

  public AnimationEndListener(View view) {
    // A null view becomes an empty list, so onAnimationEnd then has nothing to move.
    this(view == null ? Collections.<View>emptyList() : Collections.singletonList(view));
  }

  public AnimationEndListener(Collection<View> views) {
    // The collection is kept by reference, so changes the caller makes to it before the end are
    // seen.
    this.views = views;
  }

  public void setViews(Collection<View> views) {
    // Unlike the constructor, this copies the collection, so the caller may reuse its own list
    // afterwards.
    this.views = new ArrayList<>(views);
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    for (View view : views) {
      // Rounded because layout takes whole pixels. For example, a view at left 100 with
      // translation 10.6 is laid out at left 111. Translation is then zeroed so the view is not
      // shifted twice.
      int dx = Math.round(view.getTranslationX());
      int dy = Math.round(view.getTranslationY());
      view.layout(view.getLeft() + dx, view.getTop() + dy, view.getRight() + dx, view.getBottom() + dy);
      view.setTranslationX(0);
      view.setTranslationY(0);
    }
  }

  /**
   * Nothing happens here, but Android still calls onAnimationEnd after a cancel, so cancelled
   * moves are settled too.
   */
  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }
}
