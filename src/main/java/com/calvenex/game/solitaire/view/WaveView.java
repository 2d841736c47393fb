/*
 * Draws one expanding circle outline; startWave and stopWave drive a shared progress value, which
 * onDraw turns into radius and opacity, and -1 means stopped and draws nothing.
 */
package com.calvenex.game.solitaire.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A ring that grows from the centre and fades, over and over, while the wave runs. */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress = -1;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFD54F);
    }

    public void startWave() {
        // A call while the wave runs is ignored, so the cycle is not restarted; ShineImageView
        // instead stops and replaces its animator.
        if (animator != null) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopWave() {
        if (animator != null) animator.cancel();
        animator = null;
        progress = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress < 0) return;
        // The ring fades as it grows: at progress 0.25 alpha is (int) (255 × 0.75) = 191, and in a
        // 200 px square the radius is 100 × 0.25 = 25 px.
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * progress, paint);
    }
}
