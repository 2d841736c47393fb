/*
 * Maps animation progress through 3t² − 2t³, so movement starts and ends with zero speed.
 */
package com.calvenex.game.solitaire.anim.interpolator;

import android.view.animation.Interpolator;

/** Eases in and out (smoothstep), for card moves. */
public class SmoothInterpolator implements Interpolator {

  @Override
  public float getInterpolation(float t) {
    // E.g. 0.25 gives 0.15625, and 0.5 gives 0.5.
    return t * t * (3 - 2 * t);
  }
}
