/*
 * Plays a one-shot drop-in animation and tells one listener about two moments in it: when scale
 * and alpha reach 1, and 300 ms later. Without a listener the animation still runs, silently.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its crown image falling onto the view: it shrinks from three times its size and fades in,
 * lands, and rests a moment before the animation ends.
 */
public class CrownAnimView extends AppCompatImageView {
    public interface OnCrownAnimViewListener {
        void onCrownLanded();

        void onAnimEnd();
    }

    private OnCrownAnimViewListener listener;

    public CrownAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCrownAnimViewListener(OnCrownAnimViewListener listener) {
        this.listener = listener;
    }

    /**
     * Setting scale and alpha before animating makes every call start over from the enlarged,
     * transparent state, even if an earlier run was cut short.
     */
    public void startAnim() {
        setScaleX(3f);
        setScaleY(3f);
        setAlpha(0f);
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(400).setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    if (listener != null) listener.onCrownLanded();
                    postDelayed(() -> {
                        if (listener != null) listener.onAnimEnd();
                    }, 300);
                }).start();
    }
}
