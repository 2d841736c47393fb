// Stand-in for org.card.animation.deal.CardEffect (card deal-animation library, not served by any
// registry): the card's suit sign rises out of the card and fades while the card pulses.
package org.card.animation.deal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class CardEffect {

  private static final String[] SUITS = {"\u2663", "\u2666", "\u2665", "\u2660"};

  /** suit: 0 clubs, 1 diamonds, 2 hearts, 3 spades. Tablets get a larger sign. */
  public static void play(Context context, final View card, int suit, boolean isTablet) {
    if (!(card.getParent() instanceof ViewGroup)) {
      return;
    }
    final ViewGroup parent = (ViewGroup) card.getParent();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(suit == 1 || suit == 2 ? 0xFFE53935 : 0xFF212121);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(card.getWidth() * (isTablet ? 0.8f : 0.6f));
    final String sign = SUITS[suit & 3];
    final Drawable drawable = new Drawable() {
      @Override
      public void draw(Canvas canvas) {
        canvas.drawText(sign, getBounds().exactCenterX(), getBounds().exactCenterY(), paint);
      }

      @Override
      public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
      }

      @Override
      public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
      }

      @Override
      public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
      }
    };
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(700);
    animator.addUpdateListener(animation -> {
      float f = animation.getAnimatedFraction();
      int rise = (int) (card.getHeight() * f);
      drawable.setBounds(card.getLeft(), card.getTop() - rise, card.getRight(), card.getBottom() - rise);
      drawable.setAlpha((int) (255 * (1 - f)));
      drawable.invalidateSelf();
      float scale = 1 + 0.1f * (float) Math.sin(Math.PI * f);
      card.setScaleX(scale);
      card.setScaleY(scale);
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        parent.getOverlay().remove(drawable);
        card.setScaleX(1);
        card.setScaleY(1);
      }
    });
    parent.getOverlay().add(drawable);
    animator.start();
  }
}
