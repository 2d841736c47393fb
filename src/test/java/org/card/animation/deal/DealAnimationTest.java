package org.card.animation.deal;

import static org.junit.Assert.assertEquals;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DealAnimationTest {

  @Test
  public void cancelStillEndsTheDeal() {
    View card = new View(RuntimeEnvironment.getApplication());
    card.layout(10, 20, 110, 170);
    List<String> events = new ArrayList<>();
    DealAnimation deal = DealAnimations.create(List.of(List.of(card)), 100, 150, 1000, 1600,
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            events.add("start");
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            events.add("end");
          }
        });

    deal.start();
    deal.cancel();

    assertEquals(List.of("start", "end"), events);
  }
}
