/*
 * Built by Calvenex's play, magic and undo for the board. For an undo, from is a pile that gained
 * cards in the move and to is the pile they return to; cards is the list those methods built, kept
 * as is.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;

import java.util.List;

/**
 * The record of one move as the board shows it: the cards that travelled, the pile they left and
 * the pile they reached (for an undo, the way they travel back), and whether it is an undo.
 */
public class DealMode {
  private final List<Card> cards;
  private final MoveAction.Pile from;
  private final MoveAction.Pile to;
  private final boolean undo;

  public DealMode(List<Card> cards, MoveAction.Pile from, MoveAction.Pile to, boolean undo) {
    this.cards = cards;
    this.from = from;
    this.to = to;
    this.undo = undo;
  }

  public List<Card> getCards() {
    return cards;
  }

  public MoveAction.Pile getFrom() {
    return from;
  }

  public MoveAction.Pile getTo() {
    return to;
  }

  public boolean isUndo() {
    return undo;
  }
}
