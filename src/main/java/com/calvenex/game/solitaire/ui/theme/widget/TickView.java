/*
 * Draws a white, round-capped check mark whose visible length follows an animator running from 0
 * to 1 over 600 ms. The update listener stores the current fraction in progress and invalidates;
 * onDraw then rebuilds the three-point path for the current size and draws only the leading part
 * of it.
 */
package com.calvenex.game.solitaire.ui.theme.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check mark that draws itself stroke by stroke. Each startAnimation runs once for the
 * listeners added since the previous one; it starts on the next loop, so a listener added during
 * the same frame still sees the start.
 */
public class TickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path drawn = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
    /**
     * 0 until the animator first runs, so nothing is drawn before the first startAnimation.
     */
    private float progress;

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // removeAllListeners clears only Animator listeners, not update listeners, so this one
        // survives every restart.
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void startAnimation() {
        // Stops a run in progress, whose listeners then hear onAnimationCancel and onAnimationEnd,
        // before those listeners are removed.
        animator.cancel();
        animator.removeAllListeners();
        post(animator::start);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // One eighth of the shorter side: an 80 by 80 view gets a 10 px stroke.
        paint.setStrokeWidth(Math.min(w, h) / 8f);
        path.reset();
        path.moveTo(w * 0.2f, h * 0.5f);
        path.lineTo(w * 0.42f, h * 0.72f);
        path.lineTo(w * 0.8f, h * 0.3f);
        // For 100 by 100 the path runs (20,50), (42,72), (80,30), about 31 px and then 57 px long;
        // at progress 0.5 the segment is the first 44 px, ending partway along the second stroke.
        PathMeasure measure = new PathMeasure(path, false);
        drawn.reset();
        // startWithMoveTo true makes drawn begin with its own moveTo, so it is a fresh open path
        // every frame.
        measure.getSegment(0, measure.getLength() * progress, drawn, true);
        canvas.drawPath(drawn, paint);
    }
}
