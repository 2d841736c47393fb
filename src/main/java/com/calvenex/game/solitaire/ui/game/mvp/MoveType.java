/*
 * Enum of the board's move kinds. Each kind carries its animation length in milliseconds and
 * reports it through getDuration from MoveAction.MoveType. For example, HINT lasts 700 ms and
 * AUTO_COMPLETE 120 ms.
 */
package com.calvenex.game.solitaire.ui.game.mvp;

import com.calvenex.game.solitaire.model.MoveAction;

/**
 * The kinds of card movement the board animates, each with its duration in ms. MOVE and UNDO_MOVE
 * flip the moved cards (and MOVE shows the points); MAGIC plays its effect first; the rest just
 * place the cards.
 */
public enum MoveType implements MoveAction.MoveType {
  MOVE(250), UNDO_MOVE(250), MAGIC(400), DRAW(200), RECYCLE(300), AUTO_COMPLETE(120), HINT(700);

  private final int duration;

  MoveType(int duration) {
    this.duration = duration;
  }

  @Override
  public int getDuration() {
    return duration;
  }
}
