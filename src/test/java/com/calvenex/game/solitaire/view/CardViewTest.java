/*
 * Tests CardView touch handling and the flip animation inside a CardParentLayout. Every card
 * reports to one shared listener, which records its rank plus " double" or " drop" in touches and
 * returns takeDrop to say whether a drop was taken. takeDrop is never set, so it stays false and
 * every drop is refused. Card sizes are fixed in setUp, and relayout measures and lays out the
 * parent at 1000 by 1000 so positions can be read back.
 */
package com.calvenex.game.solitaire.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.ui.game.anim.FlipAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardViewTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> touches = new ArrayList<>();
  private final CardParentLayout parent = new CardParentLayout(context, null);
  private boolean takeDrop;

  private final CardView.Listener listener = (view, isDoubleTap, isUp) -> {
    touches.add(view.getCard().getRank() + (isDoubleTap ? " double" : "") + (isUp ? " drop" : ""));
    return takeDrop;
  };

  @Before
  public void setUp() {
    // The sizes go through static setters, so they are set before each test instead of depending
    // on what an earlier test left.
    CardView.setCardWidth(100);
    CardView.setCardHeight(150);
  }

  private CardView addCard(int rank, int x, int y) {
    Card card = new Card(rank, 0);
    card.setFaceUp(true);
    CardView view = new CardView(card, x, y, 100, 150, context, listener);
    parent.addView(view);
    return view;
  }

  private void touch(View view, int action, long time, float x, float y) {
    // MotionEvent.obtain takes down time, event time, action, x, y and meta state. The coordinates
    // are in the receiving view's frame, and the event must not be touched after recycle returns
    // it to the pool.
    MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  private void relayout() {
    parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
    parent.layout(0, 0, 1000, 1000);
  }

  @Test
  public void tapAndDoubleTapReachTheListener() {
    CardView view = addCard(5, 10, 20);
    long t = SystemClock.uptimeMillis();
    touch(view, MotionEvent.ACTION_DOWN, t, 50, 50);
    touch(view, MotionEvent.ACTION_UP, t + 10, 50, 50);
    // Idling 500 ms lets any pending tap decision run before the list is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(List.of("5"), touches);

    t = SystemClock.uptimeMillis();
    touch(view, MotionEvent.ACTION_DOWN, t, 50, 50);
    touch(view, MotionEvent.ACTION_UP, t + 10, 50, 50);
    // The second down comes 100 ms after the first, inside the double-tap window. The pair is
    // therefore reported once as "5 double", with no extra plain "5".
    touch(view, MotionEvent.ACTION_DOWN, t + 100, 50, 50);
    touch(view, MotionEvent.ACTION_UP, t + 110, 50, 50);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(List.of("5", "5 double"), touches);
  }

  @Test
  public void dragMovesTheFannedStackAndAnUntakenDropPutsItBack() {
    CardView bottom = addCard(7, 10, 20);
    CardView top = addCard(6, 10, 50);
    CardView other = addCard(9, 300, 20);
    relayout();

    long t = SystemClock.uptimeMillis();
    touch(bottom, MotionEvent.ACTION_DOWN, t, 50, 50);
    // The move is (100, 200) from (50, 50). It shifts bottom's left from 10 to 110 and the card
    // fanned over it from top 50 to 250, while other at x 300 stays put.
    touch(bottom, MotionEvent.ACTION_MOVE, t + 20, 150, 250);
    assertEquals(110, bottom.getLeft());
    assertEquals(250, top.getTop());
    assertEquals(300, other.getLeft());
    // The listener returns false, so the drop is refused and only "7 drop" is recorded.
    touch(bottom, MotionEvent.ACTION_UP, t + 40, 150, 250);
    assertEquals(List.of("7 drop"), touches);

    // a layout pass keeps each card where it was put back
    relayout();
    // These equal the addCard coordinates, so the refused drop restored both cards and the drag
    // offset did not survive layout.
    assertEquals(10, bottom.getLeft());
    assertEquals(20, bottom.getTop());
    assertEquals(50, top.getTop());
    // 150 is the height set in setUp, so the overlapping card keeps its full height.
    assertEquals(150, top.getHeight());
  }

  @Test
  public void flipShowsTheOldFaceUntilHalfwayAndSkipsCardsAlreadyShown() {
    // The view is built before the card is turned up, so it still shows the back when the flip is
    // created.
    Card card = new Card(1, 2);
    CardView view = new CardView(card, 0, 0, 100, 150, context, listener);
    card.setFaceUp(true);
    Animator flip = FlipAnimator.create(view, true);
    assertFalse(view.isFaceShown());
    flip.start();
    // end() jumps to the final value, passing the halfway point where the face is swapped in.
    flip.end();
    assertTrue(view.isFaceShown());
    // Creating a flip for a card whose face is already shown yields duration 0, so the flip is
    // skipped.
    assertEquals(0, FlipAnimator.create(view, true).getDuration());
  }
}
