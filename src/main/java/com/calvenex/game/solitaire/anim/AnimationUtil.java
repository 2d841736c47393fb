/*
 * Builds translationX animators that move a view between its laid-out place and just past the left
 * or right window edge. The distance is measured when the animator is created.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a view sideways between its place and just outside the window's edge.
 */
public class AnimationUtil {

    public enum Direction {
        LEFT, RIGHT
    }

    /**
     * Slides the view out through the given edge.
     */
    public static Animator slide(View view, Direction direction) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, distanceToEdge(view, direction));
    }

    /**
     * Slides the view in from the given edge to its place.
     */
    public static Animator createSlideInAnimator(View view, Direction direction) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, distanceToEdge(view, direction), 0f);
    }

    private static float distanceToEdge(View view, Direction direction) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Right is the root width minus the view's left x, so the view's left edge reaches the
        // right edge. Left is minus (x + width), so its right edge reaches 0. E.g. x 100, width
        // 200 and root 1080 give 980 or -300.
        return direction == Direction.RIGHT
                ? view.getRootView().getWidth() - location[0]
                : -(location[0] + view.getWidth());
    }
}
