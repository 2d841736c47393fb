// Stand-in for com.dev.svganimation.effect.EffectAnimator (SVG card-animation library, not served
// by any registry): moves the sprites over the RenderView in a few fixed effects, then home.
package com.dev.svganimation.effect;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.RectF;

import com.dev.svganimation.SvgAnimator;

public class EffectAnimator extends SvgAnimator {

  public enum Effect {
    BallBounce, Flop1, WaveVertical, FireWork
  }

  public AnimatorSet animate(Context context, Effect effect) {
    final float w = renderView.getWidth();
    final float h = renderView.getHeight();
    switch (effect) {
      case BallBounce:
        // each card drops to the floor, bounces out and rises home
        return play(1800, null, (i, home, f, out) -> {
          float t = stagger(i, f, 0.3f);
          float drop = h - home.bottom;
          float y = t < 0.7f ? drop * bounce(t / 0.7f) : drop * (1 - t) / 0.3f;
          out.set(home);
          out.offset(0, y);
          return 1;
        });
      case Flop1:
        // each card turns over twice in place
        return play(1500, null, (i, home, f, out) -> {
          out.set(home);
          return (float) Math.cos(2 * Math.PI * stagger(i, f, 0.4f));
        });
      case WaveVertical:
        // the cards ride a wave that runs across the board
        return play(1800, null, (i, home, f, out) -> {
          double phase = 4 * Math.PI * f - 2 * Math.PI * home.centerX() / w;
          out.set(home);
          out.offset(0, (float) (h / 8 * Math.sin(phase) * Math.sin(Math.PI * f)));
          return 1;
        });
      default:
        // the cards gather in the middle, burst out in a ring and fly home
        return play(1800, null, (i, home, f, out) -> {
          RectF mid = new RectF(home);
          place(home, w / 2, h / 2, 1, mid);
          double angle = 2 * Math.PI * i / Math.max(1, sprites.size());
          float radius = Math.min(w, h) * 0.4f;
          if (f < 0.3f) {
            place(home, w / 2, h / 2, f / 0.3f, out);
          } else if (f < 0.7f) {
            float g = (f - 0.3f) / 0.4f;
            place(mid, w / 2 + (float) Math.cos(angle) * radius, h / 2 + (float) Math.sin(angle) * radius, g, out);
          } else {
            RectF far = new RectF(home);
            place(home, w / 2 + (float) Math.cos(angle) * radius, h / 2 + (float) Math.sin(angle) * radius, 1, far);
            place(far, home.centerX(), home.centerY(), (f - 0.7f) / 0.3f, out);
          }
          return 1;
        });
    }
  }

  /** Falls 0 -> 1 and bounces on 1 with falling heights. */
  private static float bounce(float t) {
    if (t < 1 / 2.75f) {
      return 7.5625f * t * t;
    } else if (t < 2 / 2.75f) {
      t -= 1.5f / 2.75f;
      return 7.5625f * t * t + 0.75f;
    } else if (t < 2.5f / 2.75f) {
      t -= 2.25f / 2.75f;
      return 7.5625f * t * t + 0.9375f;
    }
    t -= 2.625f / 2.75f;
    return 7.5625f * t * t + 0.984375f;
  }
}
