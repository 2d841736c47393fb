/*
 * Makes a 600 ms animator that draws a text label in the card parent's overlay, lifting it by half
 * the card height while its alpha falls to zero. The label is added to the overlay when the
 * animation starts and removed when it ends. Nothing appears unless the card's parent is a
 * ViewGroup.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/** A "+5" or "+10" that rises over a card and fades out, drawn in the card's parent. */
public class CardPointsAnimator {

  public enum Points {
    FIVE("+5"), TEN("+10");

    private final String text;

    Points(String text) {
      this.text = text;
    }
  }

  public static Animator create(final View card, final Points points) {
    // The text size is a third of the card width, measured now, so the card must already be laid
    // out; TextDrawable raises the size to at least 12.
    final TextDrawable label = new TextDrawable(points.text, card.getWidth() / 3f);
    final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(600);
    animator.addUpdateListener(animation -> {
      float f = animation.getAnimatedFraction();
      int rise = (int) (card.getHeight() / 2f * f);
      // The bounds span the card width and its top half, lifted by rise. E.g. height 200 at f 0.5
      // gives rise 50, so the top is the card top minus 50 and the bottom is the card top plus 50.
      label.setBounds(card.getLeft(), card.getTop() - rise, card.getRight(), card.getTop() + card.getHeight() / 2 - rise);
      // Alpha drops linearly from 255 to 0; at f 0.5 it is 127.
      label.setAlpha((int) (255 * (1 - f)));
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (card.getParent() instanceof ViewGroup) {
          ((ViewGroup) card.getParent()).getOverlay().add(label);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so a cancelled animation still removes the
        // label.
        if (card.getParent() instanceof ViewGroup) {
          ((ViewGroup) card.getParent()).getOverlay().remove(label);
        }
      }
    });
    return animator;
  }

  /** Bold yellow text, centred in its bounds. */
  static class TextDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    TextDrawable(String text, float size) {
      this.text = text;
      paint.setColor(0xFFFFD600);
      paint.setFakeBoldText(true);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(Math.max(size, 12));
      paint.setShadowLayer(3, 1, 1, 0xFF000000);
    }

    @Override
    public void draw(Canvas canvas) {
      // ascent is negative and descent positive, so subtracting their mean puts the text's
      // vertical middle at the bounds' centre.
      canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
      paint.setAlpha(alpha);
      invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
      paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }
  }
}
