// Stand-in for org.card.animation.deal.listener.ViewAnimationListener (card deal-animation
// library, not served by any registry): a listener about one view's animation, doing nothing
// itself; subclasses override the callbacks they need.
package org.card.animation.deal.listener;

import android.animation.Animator;
import android.view.View;

public class ViewAnimationListener implements Animator.AnimatorListener {

  public ViewAnimationListener(View view) {
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }
}
