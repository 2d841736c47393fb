// Stand-in for org.card.animation.deal.DealAnimations (card deal-animation library, not served by
// any registry). The cards lie at their final places; each flies there from below the middle of
// the screen, turning and growing, column by column for each row as a dealer deals.
package org.card.animation.deal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class DealAnimations {

  static final float START_ROTATION = -180f;
  static final float START_SCALE = 0.5f;
  private static final long STEP = 40;
  private static final long DURATION = 300;

  public static DealAnimation create(List<List<View>> columns, float cardWidth, float cardHeight,
                                     float screenWidth, float screenHeight, Animator.AnimatorListener listener) {
    List<View> order = new ArrayList<>();
    int rows = 0;
    for (List<View> column : columns) {
      rows = Math.max(rows, column.size());
    }
    for (int row = 0; row < rows; row++) {
      for (List<View> column : columns) {
        if (row < column.size()) {
          order.add(column.get(row));
        }
      }
    }
    float[] fromX = new float[order.size()];
    float[] fromY = new float[order.size()];
    List<Animator> animators = new ArrayList<>();
    for (int i = 0; i < order.size(); i++) {
      View view = order.get(i);
      fromX[i] = (screenWidth - cardWidth) / 2 - view.getLeft();
      fromY[i] = screenHeight - view.getTop();
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
          PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX[i], 0),
          PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY[i], 0),
          PropertyValuesHolder.ofFloat(View.ROTATION, START_ROTATION, 0),
          PropertyValuesHolder.ofFloat(View.SCALE_X, START_SCALE, 1),
          PropertyValuesHolder.ofFloat(View.SCALE_Y, START_SCALE, 1));
      animator.setStartDelay(i * STEP);
      animator.setDuration(DURATION);
      animator.setInterpolator(new DecelerateInterpolator());
      animators.add(animator);
    }
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animators);
    set.addListener(listener);
    return new DealAnimation(set, order, fromX, fromY);
  }
}
