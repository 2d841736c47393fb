/*
 * Checks that AnimationEndListener, when the animation ends, moves each of its views by its
 * current translation into its layout position and zeroes the translation, keeping the size.
 */
package com.calvenex.game.solitaire.ui.game.helper;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnimationEndListenerTest {

  @Test
  public void endCommitsTranslationIntoLayoutPosition() {
    View view = new View(RuntimeEnvironment.getApplication());
    view.layout(10, 20, 110, 170);
    view.setTranslationX(30);
    view.setTranslationY(-5);
    AnimationEndListener listener = new AnimationEndListener((View) null);
    listener.setViews(Collections.singleton(view));

    listener.onAnimationEnd(null);

    // Left 10 plus translation 30 gives 40, and top 20 minus 5 gives 15; the width stays 110 - 10
    // = 100.
    assertEquals(40, view.getLeft());
    assertEquals(15, view.getTop());
    assertEquals(100, view.getWidth());
    assertEquals(0f, view.getTranslationX(), 0);
    assertEquals(0f, view.getTranslationY(), 0);
  }
}
