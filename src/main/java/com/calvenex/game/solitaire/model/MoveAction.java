/*
 * An immutable value for one requested move: source pile and index, card count, target pile and
 * index. The two tests pick out the stock moves by pile pair alone and ignore indices and count.
 */
package com.calvenex.game.solitaire.model;

/**
 * One move asked of the game: the top {@code count} cards of pile {@code from}/{@code fromIndex}
 * go to pile {@code to}/{@code toIndex}. A draw is POS_STOCK to POS_WASTE, a recycle POS_WASTE to
 * POS_STOCK. Tableau indices are 0..6, foundation indices 0..3; stock and waste use 0.
 */
public class MoveAction {

  public enum Pile {
    POS_NONE, POS_STOCK, POS_WASTE, POS_TABLEAU, POS_FOUNDATION
  }

  /** The animation kind that GameView takes; ui.game.mvp.MoveType is the set of kinds. */
  public interface MoveType {
    int getDuration();
  }

  private final Pile from;
  private final int fromIndex;
  private final int count;
  private final Pile to;
  private final int toIndex;

  public MoveAction(Pile from, int fromIndex, int count, Pile to, int toIndex) {
    this.from = from;
    this.fromIndex = fromIndex;
    this.count = count;
    this.to = to;
    this.toIndex = toIndex;
  }

  public Pile getFrom() {
    return from;
  }

  public int getFromIndex() {
    return fromIndex;
  }

  public int getCount() {
    return count;
  }

  public Pile getTo() {
    return to;
  }

  public int getToIndex() {
    return toIndex;
  }

  public boolean isDraw() {
    // Only the pile pair counts; STOCK to WASTE with a count of 3 is still a draw.
    return from == Pile.POS_STOCK && to == Pile.POS_WASTE;
  }

  public boolean isRecycle() {
    // The reverse pair is a recycle, so no move is both a draw and a recycle.
    return from == Pile.POS_WASTE && to == Pile.POS_STOCK;
  }
}
