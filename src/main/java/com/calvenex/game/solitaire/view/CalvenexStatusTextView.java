/*
 * A TextView that shows two strings joined by a single space and lets callers force the text
 * direction.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A status line of the board (time, score, moves): its two parts, label and value, in a row. */
public class CalvenexStatusTextView extends AppCompatTextView {

  public enum Direction {
    LTR, RTL
  }

  public CalvenexStatusTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDirection(Direction direction) {
    // Only the paragraph direction changes and the joined string stays the same, so with RTL the
    // line is laid out from the right.
    setTextDirection(direction == Direction.RTL ? TEXT_DIRECTION_RTL : TEXT_DIRECTION_LTR);
  }

  public void setParts(String first, String second) {
    setText(first + " " + second);
  }
}
