/*
 * Holds one card's fixed rank and suit plus a changeable face-up flag, while the theme's face
 * style is kept once in a static field for every card.
 */
package com.calvenex.game.solitaire.model;

/**
 * A playing card. Rank 1 (Ace) to 13 (King); suit 0 clubs, 1 diamonds, 2 hearts, 3 spades, so
 * diamonds and hearts are red. Equality is identity: the board keys its views by card objects, and
 * copies made for hints must not match the originals.
 */
public class Card {

  /** The empty-slot views of the board. */
  public enum Type {
    TYPE_STOCK, TYPE_EMPTY, TYPE_FOUNDATION
  }

  /** The card-face style chosen in the theme, shared by every card. */
  private static int style;

  private final int rank;
  private final int suit;
  /**
   * Starts false, so a new card is face down until setFaceUp(true) is called.
   */
  private boolean faceUp;

  public Card(int rank, int suit) {
    this.rank = rank;
    this.suit = suit;
  }

  /** A card with no face (rank 0), for views that get their card later. */
  public static Card createBlank() {
    // Rank 0 matches no real card; suit 0 also makes isRed return false for a blank.
    return new Card(0, 0);
  }

  public static void setStyle(int style) {
    Card.style = style;
  }

  public static int getStyle() {
    return style;
  }

  public int getRank() {
    return rank;
  }

  public int getSuit() {
    return suit;
  }

  public boolean isRed() {
    // Only suits 1 and 2 are red; for example suit 3 gives false.
    return suit == 1 || suit == 2;
  }

  public boolean isFaceUp() {
    return faceUp;
  }

  public void setFaceUp(boolean faceUp) {
    this.faceUp = faceUp;
  }
}
