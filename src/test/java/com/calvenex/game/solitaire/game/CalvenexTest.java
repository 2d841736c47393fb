/*
 * Plain JUnit tests of the Calvenex solitaire model. Most tests start from cleared(), which
 * gathers all 52 cards face down in the stock. put() then lays exact cards onto chosen piles
 * without checking move rules, so each rule can be tested on a known position. describe() writes
 * out every pile so that deals can be compared.
 */
package com.calvenex.game.solitaire.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDates;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveAction.Pile;

import org.junit.Test;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class CalvenexTest {
  /**
   * Only the suit codes the tests use; ranks run from 1, the ace, to 13, the king.
   */
  private static final int CLUBS = 0, HEARTS = 2, SPADES = 3;

  /** A game whose 52 cards all lie face down in the stock. */
  private static Calvenex cleared() {
    Calvenex g = Calvenex.newRandomGame(false);
    // Waste and tableau cards are added to the cards already in the stock; the foundations are
    // left as dealt.
    List<Card> all = new ArrayList<>(g.getWaste());
    for (int i = 0; i < 7; i++) {
      all.addAll(g.getTableau(i));
      g.getTableau(i).clear();
    }
    g.getWaste().clear();
    for (Card c : all) {
      c.setFaceUp(false);
    }
    g.getStock().addAll(all);
    return g;
  }

  /** Moves the card of that rank and suit from the stock onto the pile. */
  private static Card put(Calvenex g, List<Card> pile, int rank, int suit, boolean faceUp) {
    // Removing from the list inside the for-each is fine only because the method returns straight
    // after, before the loop would go on.
    for (Card c : g.getStock()) {
      if (c.getRank() == rank && c.getSuit() == suit) {
        g.getStock().remove(c);
        c.setFaceUp(faceUp);
        pile.add(c);
        return c;
      }
    }
    throw new AssertionError("not in stock");
  }

  @Test
  public void tableauAndFoundationMovesFollowKlondikeRules() {
    Calvenex g = cleared();
    Card king = put(g, g.getTableau(0), 13, SPADES, true);
    Card hidden = put(g, g.getTableau(1), 5, CLUBS, false);
    Card queen = put(g, g.getTableau(1), 12, HEARTS, true);
    Card blackQueen = put(g, g.getTableau(2), 12, CLUBS, true);
    Card ace = put(g, g.getTableau(3), 1, HEARTS, true);
    Card three = put(g, g.getTableau(4), 3, HEARTS, true);

    // A null from moveTo means the move is refused; play is only called with a legal move.
    assertNull("black on black", g.moveTo(blackQueen, Pile.POS_TABLEAU, 0));
    assertNull("a queen on an empty column", g.moveTo(queen, Pile.POS_TABLEAU, 5));
    assertNotNull(g.play(g.moveTo(queen, Pile.POS_TABLEAU, 0)));
    assertSame(queen, g.getTableau(0).get(1));
    assertTrue("uncovered card turned up", hidden.isFaceUp());
    // Score is 5 after the first move; the foundation move below adds 10, giving 15.
    assertEquals(5, g.getScore());
    assertNotNull(g.play(g.moveTo(king, Pile.POS_TABLEAU, 5)));  // king with its queen

    assertNull("three on an empty foundation", g.moveTo(three, Pile.POS_FOUNDATION, 0));
    assertNotNull(g.play(g.moveTo(ace, Pile.POS_FOUNDATION, 0)));
    assertEquals(15, g.getScore());
    assertNull("three on the ace", g.moveTo(three, Pile.POS_FOUNDATION, 0));
    // moves counts only the three moves that were played; refused moveTo calls do not count.
    assertEquals(3, g.getMoves());
  }

  @Test
  public void drawsOneOrThreeAndRecyclesTheWaste() {
    Calvenex g = Calvenex.newRandomGame(false);
    List<Card> stock = new ArrayList<>(g.getStock());
    MoveAction draw = new MoveAction(Pile.POS_STOCK, 0, 1, Pile.POS_WASTE, 0);
    MoveAction recycle = new MoveAction(Pile.POS_WASTE, 0, 1, Pile.POS_STOCK, 0);
    g.play(draw);
    // Draw-one moves the stock's last card, index 23 of 24, to the waste face up, so the end of
    // the stock list is its top.
    assertSame(stock.get(23), g.getWaste().get(0));
    assertTrue(g.getWaste().get(0).isFaceUp());
    assertNull("recycle while the stock has cards", g.play(recycle));
    while (!g.getStock().isEmpty()) {
      g.play(draw);
    }
    assertNull("draw from an empty stock", g.play(draw));
    assertNotNull(g.play(recycle));
    // Recycling returns the waste to the stock in its original order, face down again.
    assertEquals(stock, g.getStock());
    assertTrue(g.getWaste().isEmpty());
    assertFalse(g.getStock().get(23).isFaceUp());

    Calvenex three = Calvenex.newRandomGame(true);
    stock = new ArrayList<>(three.getStock());
    three.play(draw);
    assertEquals(3, three.getWaste().size());
    // Draw-three takes indices 23, 22 and 21, so card 21 ends last in the waste.
    assertSame(stock.get(21), three.getWaste().get(2));
  }

  @Test
  public void undoRestoresCardsFaceStateAndScore() {
    Calvenex g = cleared();
    put(g, g.getTableau(0), 13, SPADES, true);
    Card hidden = put(g, g.getTableau(1), 5, CLUBS, false);
    Card queen = put(g, g.getTableau(1), 12, HEARTS, true);
    g.play(g.moveTo(queen, Pile.POS_TABLEAU, 0));
    Card drawn = g.getStock().get(g.getStock().size() - 1);
    g.play(new MoveAction(Pile.POS_STOCK, 0, 1, Pile.POS_WASTE, 0));

    // Each undo reverts one play: first the draw, then the queen's move, with its face-up flip and
    // its score.
    DealMode undoDraw = g.undo();
    assertTrue(undoDraw.isUndo());
    assertSame(drawn, g.getStock().get(g.getStock().size() - 1));
    assertFalse(drawn.isFaceUp());
    g.undo();
    assertSame(queen, g.getTableau(1).get(1));
    assertFalse(hidden.isFaceUp());
    assertEquals(0, g.getScore());
    assertEquals(0, g.getMoves());
    // The undo is recorded, and with the history empty canUndo turns false.
    assertTrue(g.isUndoUsed());
    assertFalse(g.canUndo());
  }

  @Test
  public void autoCompleteOnlyWithEmptyStockAndWasteAndAllFaceUp() {
    Calvenex g = cleared();
    put(g, g.getTableau(0), 13, SPADES, true);
    assertFalse(g.isAutoCompleteAvailable());
    while (!g.getStock().isEmpty()) {
      // Moving the rest of the stock face up into one column empties both stock and waste, the
      // condition under test.
      Card c = g.getStock().remove(0);
      c.setFaceUp(true);
      g.getTableau(1).add(c);
    }
    assertTrue(g.isAutoCompleteAvailable());
    g.getTableau(1).get(3).setFaceUp(false);
    assertFalse(g.isAutoCompleteAvailable());
  }

  @Test
  public void winIsDetectedWhenTheLastCardGoesHome() {
    Calvenex g = cleared();
    for (int suit = 0; suit < 4; suit++) {
      for (int rank = 1; rank <= 13; rank++) {
        // Every card but the king of spades goes straight to its foundation, indexed by suit.
        if (rank < 13 || suit != SPADES) {
          put(g, g.getFoundation(suit), rank, suit, true);
        }
      }
    }
    Card king = put(g, g.getTableau(0), 13, SPADES, true);
    assertFalse(g.isWon());
    assertTrue(g.isAutoCompleteAvailable());
    g.play(g.findMove(king));
    assertTrue(g.isWon());
  }

  @Test
  public void aWinningDealIsWonByPlayingItsHints() {
    // wonByHints must return true for deals from newWinningGame, with the flag both false and
    // true.
    assertTrue(Calvenex.wonByHints(Calvenex.newWinningGame(false)));
    Calvenex g = Calvenex.newWinningGame(true);
    assertEquals(Calvenex.MODE_WINNING, g.getMode());
    assertTrue(Calvenex.wonByHints(g));
  }

  @Test
  public void theSameDateGivesTheSameDailyDeal() {
    // A fixed date keeps the test repeatable; the next day must give a different deal, and replay
    // must deal the same one again.
    LocalDate date = LocalDate.of(2026, 3, 9);
    Calvenex a = Calvenex.newDailyChallenge(date, false);
    Calvenex b = Calvenex.newDailyChallenge(date, false);
    Calvenex other = Calvenex.newDailyChallenge(date.plusDays(1), false);
    assertEquals(describe(a), describe(b));
    assertFalse(describe(a).equals(describe(other)));
    assertTrue(a.isDailyChallenge());
    assertEquals(date, DailyChallengeDates.toDate(a.getDailyChallengeId()));
    assertEquals(describe(a), describe(a.replay()));
  }

  /** Every pile as rank/suit/face, for comparing games. */
  static String describe(Calvenex g) {
    StringBuilder s = new StringBuilder();
    List<List<Card>> piles = new ArrayList<>();
    piles.add(g.getStock());
    piles.add(g.getWaste());
    for (int i = 0; i < 7; i++) {
      piles.add(g.getTableau(i));
    }
    for (int i = 0; i < 4; i++) {
      piles.add(g.getFoundation(i));
    }
    for (List<Card> pile : piles) {
      for (Card c : pile) {
        // Face-up cards end with '+', face-down ones with '-', and '|' closes each pile, so an ace
        // of clubs lying face up alone in the stock begins the string with "1/0+|".
        s.append(c.getRank()).append('/').append(c.getSuit()).append(c.isFaceUp() ? '+' : '-');
      }
      s.append('|');
    }
    return s.toString();
  }
}
