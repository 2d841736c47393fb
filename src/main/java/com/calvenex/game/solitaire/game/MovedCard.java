/*
 * Made only by Calvenex in this package, for play, magic, turnUp and undo; comparing wasFaceUp
 * with the card's isFaceUp now tells whether the change flipped it.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;

/** A card touched by the last move or undo, with its face state before it. */
public class MovedCard {
  private final Card card;
  private final boolean wasFaceUp;

  MovedCard(Card card, boolean wasFaceUp) {
    this.card = card;
    this.wasFaceUp = wasFaceUp;
  }

  public Card getCard() {
    return card;
  }

  public boolean wasFaceUp() {
    return wasFaceUp;
  }
}
