// Stand-in for org.card.animation.deal.DealAnimation (card deal-animation library, not served by
// any registry): one running deal. The listener hears its start and its end, also after cancel().
package org.card.animation.deal;

import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

public class DealAnimation {

  private final AnimatorSet set;
  private final List<View> views;
  private final float[] fromX;
  private final float[] fromY;

  DealAnimation(AnimatorSet set, List<View> views, float[] fromX, float[] fromY) {
    this.set = set;
    this.views = views;
    this.fromX = fromX;
    this.fromY = fromY;
  }

  /** Puts every card at the deal's start pose, then deals them one after another. */
  public void start() {
    for (int i = 0; i < views.size(); i++) {
      View view = views.get(i);
      view.setPivotX(view.getWidth() / 2f);
      view.setPivotY(view.getHeight() / 2f);
      view.setTranslationX(fromX[i]);
      view.setTranslationY(fromY[i]);
      view.setRotation(DealAnimations.START_ROTATION);
      view.setScaleX(DealAnimations.START_SCALE);
      view.setScaleY(DealAnimations.START_SCALE);
    }
    set.start();
  }

  /** Stops the deal where it is; the listener's onAnimationEnd still comes. */
  public void cancel() {
    set.cancel();
  }
}
