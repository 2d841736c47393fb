/*
 * Text view holding the magic count as a nullable Integer and showing it as text. setMagicCount
 * changes the count and text at once. animateCount changes the count at once but rolls the text
 * from the old value to the new one over 500 ms.
 */
package com.calvenex.game.solitaire.ui.magic.store.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the player's magic count. The count is null, and nothing is shown, until it is first set.
 */
public class MagicCountView extends AppCompatTextView {
    private Integer magicCount;

    public MagicCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Integer getMagicCount() {
        return magicCount;
    }

    public void setMagicCount(Integer count) {
        magicCount = count;
        // Null clears the text instead of showing zero.
        setText(count == null ? "" : String.valueOf(count));
    }

    /**
     * Adds delta to the shown count, rolling the number up; onEnd (may be null) runs afterwards.
     * from is the icon of the bought item, or null after recreation; the count rolls up in place.
     */
    public void animateCount(View from, int delta, Runnable onEnd) {
        // With no count yet, the roll starts at 0. For example, null with delta 3 shows 0, 1, 2,
        // 3. A negative delta counts down.
        int start = magicCount == null ? 0 : magicCount;
        ValueAnimator animator = ValueAnimator.ofInt(start, start + delta);
        animator.setDuration(500);
        animator.addUpdateListener(a -> setText(String.valueOf(a.getAnimatedValue())));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        // The stored count jumps to the final total before the roll starts, so getMagicCount
        // already returns the new value while the text is still counting.
        magicCount = start + delta;
        animator.start();
    }
}
