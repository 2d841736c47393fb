/*
 * Draws a translucent band over the image, and a ValueAnimator moves it from the left edge to the
 * right as its value runs from 0 to 1. startShine and stopShine share the animator and the
 * progress field. onDraw draws nothing while progress is -1, the idle value, or has reached 1.
 */
package com.calvenex.game.solitaire.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image with a light band that sweeps across it, once or over and over. */
public class ShineImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private long duration = 1500;
    private float progress = -1;

    public ShineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80FFFFFF);
    }

    /**
     * Read only by startShine, so a sweep that is already running keeps its old duration.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void startShine(boolean once) {
        stopShine();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(once ? 0 : ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShine() {
        if (animator != null) animator.cancel();
        animator = null;
        progress = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 0 || progress >= 1) return;
        // The band is a quarter of the width, and x runs from -band to the full width, so it
        // starts fully off the left edge and ends off the right one; in a 400 px view the band is
        // 100 px, and progress 0.5 puts x at -100 + 500 × 0.5 = 150.
        float band = getWidth() / 4f;
        float x = -band + (getWidth() + band) * progress;
        canvas.drawRect(x, 0, x + band, getHeight(), paint);
    }
}
