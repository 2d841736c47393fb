/*
 * A FrameLayout whose layout pass leaves each child at the position its own layout call set,
 * ignoring gravity and margins.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The board's card container (id card_parent). The board places each card with
 * {@link View#layout}; a layout pass keeps every child where it was put and only takes up the
 * size the child measured.
 */
public class CardParentLayout extends FrameLayout {

  public CardParentLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // The size comes from the child's measure while the top-left stays put, so a card measured
      // larger for its glow grows to the right and down instead of moving.
      child.layout(child.getLeft(), child.getTop(), child.getLeft() + child.getMeasuredWidth(),
          child.getTop() + child.getMeasuredHeight());
    }
  }
}
