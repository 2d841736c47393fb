/*
 * Holds one Klondike deal and its play. The constructor shuffles a 52-card deck with Random(seed)
 * and deals it; play, magic and undo change the 13 piles; hints and wonByHints search for moves.
 * Every change goes through begin, which pushes a Snapshot and a log entry together, so history
 * and log always have the same length and undo pops one of each. The log is what save writes, and
 * restore rebuilds a game by replaying it on the same seed, which also gives back the score, moves
 * and undo history. movedCards is replaced by each move or undo and read afterwards.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDates;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveAction.Pile;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A game of Klondike: one deck dealt from a seed into the stock, the waste, 7 tableau columns and
 * 4 foundations. The last card of each list is the top one.
 *
 * <p>Score: +10 for a card put on a foundation from another pile, +5 for a card from the waste to
 * the tableau, +5 for each card turned face up by a move (not by a draw). These are the points the
 * board shows; nothing else is counted (taking a card back from a foundation, recycling and time
 * cost nothing), and an undo gives back the score from before the move.
 */
public class Calvenex {
  /**
   * The mode numbers are written by save and passed back by restore, so they must keep their
   * values.
   */
  public static final int MODE_WINNING = 1;
  public static final int MODE_RANDOM = 2;
  public static final int MODE_DAILY = 3;

  /**
   * Indices into piles: 0 is the stock and 1 the waste, 2 to 8 are the tableau columns (TABLEAU +
   * column) and 9 to 12 the foundations (FOUNDATION + index). pileNumber, pileType and pileIndex
   * convert between these numbers and a Pile with an index.
   */
  private static final int STOCK = 0;
  private static final int WASTE = 1;
  private static final int TABLEAU = 2;
  private static final int FOUNDATION = 9;

  /**
   * The only source of the deal: the same seed always shuffles the same way, which replay,
   * winnable and restore depend on.
   */
  private final long seed;
  private final int mode;
  /**
   * The id from DailyChallengeDates for a daily challenge, 0 otherwise; for a daily it also seeds
   * the Random that picks the deal's seed.
   */
  private final int dailyChallengeId;
  private final boolean drawThree;
  /** Card of suit s and rank r at s * 13 + r - 1. */
  private final Card[] deck = new Card[52];
  /** Stock, waste, tableau 0..6, foundation 0..3. */
  private final ArrayList<ArrayList<Card>> piles = new ArrayList<>();
  private int score;
  private int moves;
  /**
   * Seconds counted by tick. Undo leaves it alone, and restore sets it after the replay.
   */
  private int time;
  /**
   * Set by the first undo and never cleared for this game; save writes it with the game.
   */
  private boolean undoUsed;
  /** The moves played, for saving (a game is restored by playing them again) and undo. */
  private final ArrayList<String> log = new ArrayList<>();
  /**
   * One Snapshot per log entry, pushed together in begin and popped together in undo.
   */
  private final ArrayList<Snapshot> history = new ArrayList<>();
  /**
   * Replaced by begin and undo, so it only ever holds the cards of the latest change.
   */
  private List<MovedCard> movedCards = new ArrayList<>();

  private Calvenex(long seed, int mode, int dailyChallengeId, boolean drawThree) {
    this.seed = seed;
    this.mode = mode;
    this.dailyChallengeId = dailyChallengeId;
    this.drawThree = drawThree;
    // Card i has rank i % 13 + 1 and suit i / 13; e.g. i = 14 gives rank 2 of suit 1.
    for (int i = 0; i < 52; i++) {
      deck[i] = new Card(i % 13 + 1, i / 13);
    }
    for (int i = 0; i < 13; i++) {
      piles.add(new ArrayList<>());
    }
    List<Card> cards = new ArrayList<>();
    Collections.addAll(cards, deck);
    Collections.shuffle(cards, new Random(seed));
    int next = 0;
    // Row r puts one card on each column from r to 6, then turns up column r's card of that row,
    // which is its last. So column c ends with c + 1 cards and only the top one face up, using 28
    // cards in all.
    for (int row = 0; row < 7; row++) {
      for (int col = row; col < 7; col++) {
        piles.get(TABLEAU + col).add(cards.get(next++));
      }
      piles.get(TABLEAU + row).get(row).setFaceUp(true);
    }
    // The remaining 24 cards form the stock.
    piles.get(STOCK).addAll(cards.subList(next, 52));
  }

  public static Calvenex newRandomGame(boolean drawThree) {
    // A fresh unseeded Random picks the seed, so this deal is not checked for a win.
    return new Calvenex(new Random().nextLong(), MODE_RANDOM, 0, drawThree);
  }

  public static Calvenex newWinningGame(boolean drawThree) {
    return winnable(new Random(), MODE_WINNING, 0, drawThree);
  }

  /** The same date (and draw mode) always gives the same deal, which is also a winning one. */
  public static Calvenex newDailyChallenge(LocalDate date, boolean drawThree) {
    // Seeding the seed source with the id makes winnable try the same seeds in the same order, so
    // a date always reaches the same first winning seed; the other draw mode may first win on a
    // different seed.
    int id = DailyChallengeDates.toId(date);
    return winnable(new Random(id), MODE_DAILY, id, drawThree);
  }

  /** The same deal from the start. */
  public Calvenex replay() {
    // A new game from the same seed, mode and id: the same deal, with an empty log and history and
    // score, moves and time back at 0.
    return new Calvenex(seed, mode, dailyChallengeId, drawThree);
  }

  /**
   * A deal is known to be winnable when playing its own hints, one after another, wins it. Seeds
   * are taken from source until one does.
   */
  private static Calvenex winnable(Random source, int mode, int id, boolean drawThree) {
    // Each seed is tried on a throwaway game that the hint playout changes. A new game is then
    // built from a winning seed so that it starts at the deal. The loop has no other exit.
    while (true) {
      long seed = source.nextLong();
      if (wonByHints(new Calvenex(seed, mode, id, drawThree))) {
        return new Calvenex(seed, mode, id, drawThree);
      }
    }
  }

  static boolean wonByHints(Calvenex game) {
    // Stops after 1000 hints even if moves remain, and that counts as not won.
    for (int i = 0; i < 1000 && !game.isWon(); i++) {
      MoveAction hint = game.hint();
      if (hint == null) {
        return false;
      }
      game.play(hint);
    }
    return game.isWon();
  }

  public int getScore() {
    return score;
  }

  public int getMoves() {
    return moves;
  }

  /** Seconds played. */
  public int getTime() {
    return time;
  }

  /** One more second played. */
  public void tick() {
    time++;
  }

  /** 1 winning deal, 2 random deal, 3 daily challenge. */
  public int getMode() {
    return mode;
  }

  public boolean isDailyChallenge() {
    return mode == MODE_DAILY;
  }

  public int getDailyChallengeId() {
    return dailyChallengeId;
  }

  public boolean isDrawThree() {
    return drawThree;
  }

  public boolean isUndoUsed() {
    return undoUsed;
  }

  /**
   * These getters return the live lists, not copies, so changing them changes the game.
   */
  public ArrayList<Card> getStock() {
    return piles.get(STOCK);
  }

  public ArrayList<Card> getWaste() {
    return piles.get(WASTE);
  }

  public ArrayList<Card> getTableau(int i) {
    return piles.get(TABLEAU + i);
  }

  public ArrayList<Card> getFoundation(int i) {
    return piles.get(FOUNDATION + i);
  }

  /** The cards the last move or undo touched, with their face state before it. */
  public List<MovedCard> getMovedCards() {
    return movedCards;
  }

  public boolean isWon() {
    for (int f = 0; f < 4; f++) {
      if (getFoundation(f).size() != 13) {
        return false;
      }
    }
    return true;
  }

  /** Stock and waste are empty and every tableau card is face up (then every card can go home). */
  public boolean isAutoCompleteAvailable() {
    if (isWon() || !getStock().isEmpty() || !getWaste().isEmpty()) {
      return false;
    }
    for (int t = 0; t < 7; t++) {
      for (Card card : getTableau(t)) {
        if (!card.isFaceUp()) {
          return false;
        }
      }
    }
    return true;
  }

  public boolean canUndo() {
    return !history.isEmpty();
  }

  /** The legal move of card (with the cards on it) to the given pile, or null. */
  public MoveAction moveTo(Card card, Pile to, int toIndex) {
    // The count is the card plus every card above it: a card at index 3 of a 6-card column moves 3
    // cards.
    int p = pileOf(card);
    ArrayList<Card> pile = piles.get(p);
    MoveAction action = new MoveAction(pileType(p), pileIndex(p), pile.size() - pile.indexOf(card),
        to, toIndex);
    return isLegal(action) ? action : null;
  }

  /** Where a tapped card goes: a foundation first, else the first tableau column that takes it. */
  public MoveAction findMove(Card card) {
    for (int f = 0; f < 4; f++) {
      MoveAction action = moveTo(card, Pile.POS_FOUNDATION, f);
      if (action != null) {
        return action;
      }
    }
    for (int t = 0; t < 7; t++) {
      MoveAction action = moveTo(card, Pile.POS_TABLEAU, t);
      if (action != null) {
        return action;
      }
    }
    return null;
  }

  /**
   * Plays a move by Klondike's rules: a face-up run of alternating colours in descending rank onto
   * a tableau card one higher of the other colour, or a King onto an empty column; one card onto a
   * foundation of its suit one higher, or an Ace onto an empty one; a draw of one or three; a
   * recycle of the waste into the empty stock. A tableau card left on top is turned face up.
   * Returns the record of the move, or null when it is not legal.
   */
  public DealMode play(MoveAction action) {
    // Legality is checked before begin, so an illegal move leaves no snapshot, no log entry and no
    // move count.
    if (!isLegal(action)) {
      return null;
    }
    // The log entry is D for a draw, R for a recycle, and otherwise five comma-separated numbers:
    // from ordinal, from index, count, to ordinal, to index. Restore decodes the ordinals with
    // Pile.values(), so reordering Pile changes what saved games replay.
    begin(action.isDraw() ? "D" : action.isRecycle() ? "R" : action.getFrom().ordinal() + ","
        + action.getFromIndex() + "," + action.getCount() + "," + action.getTo().ordinal() + ","
        + action.getToIndex());
    int p = pileNumber(action.getFrom(), action.getFromIndex());
    ArrayList<Card> from = piles.get(p);
    // A draw takes three (or one) cards but never more than the stock has, so drawing three from a
    // 2-card stock moves 2. A recycle takes the whole waste, and other moves use the count asked
    // for.
    int count = action.isDraw() ? Math.min(drawThree ? 3 : 1, from.size())
        : action.isRecycle() ? from.size() : action.getCount();
    // The cards are copied before the sublist is cleared, because the sublist is a view of from.
    List<Card> cards = new ArrayList<>(from.subList(from.size() - count, from.size()));
    from.subList(from.size() - count, from.size()).clear();
    if (action.isDraw() || action.isRecycle()) {
      // cards are turned over one by one, so they land in reverse order
      Collections.reverse(cards);
    }
    for (Card card : cards) {
      movedCards.add(new MovedCard(card, card.isFaceUp()));
      // Drawn and moved cards land face up; recycled cards go back face down.
      card.setFaceUp(!action.isRecycle());
    }
    piles.get(pileNumber(action.getTo(), action.getToIndex())).addAll(cards);
    // +10 only for a card going into a foundation from another pile, +5 only from waste to
    // tableau; moving a card back off a foundation gives nothing.
    if (action.getTo() == Pile.POS_FOUNDATION && action.getFrom() != Pile.POS_FOUNDATION) {
      score += 10;
    } else if (action.getTo() == Pile.POS_TABLEAU && action.getFrom() == Pile.POS_WASTE) {
      score += 5;
    }
    // Turns up a face-down tableau card left on top of the source (+5); turnUp does nothing for
    // the other piles.
    turnUp(p);
    return new DealMode(cards, action.getFrom(), action.getTo(), false);
  }

  /**
   * The magic move: of the cards the foundations need next, the one of lowest rank (the first suit
   * on a tie) is taken from wherever it lies, in the stock, the waste or at any depth of a tableau
   * column, face up or down, and put on its foundation; a tableau card left on top is turned up.
   * So it frees a game where no legal move reaches that card. One magic is spent from the wallet;
   * null when the wallet has none or the game is won.
   */
  public DealMode magicMove(CoinWallet wallet) {
    // isWon comes first, so a won game spends no magic; when applyChange refuses the change of -1
    // magic, null is returned.
    if (isWon() || !wallet.applyChange(new CoinWallet.CoinChange() {
      @Override
      public int getMagicDelta() {
        return -1;
      }
    })) {
      return null;
    }
    return magic();
  }

  /**
   * Restore calls this directly, so a replayed magic move spends nothing from the wallet.
   */
  private DealMode magic() {
    Card card = null;
    int target = -1;
    for (int suit = 0; suit < 4; suit++) {
      int f = foundationOf(suit);
      // When no foundation holds the suit, its Ace is next; otherwise the next rank is one above
      // the foundation's size, e.g. a foundation of 4 cards needs rank 5. Rank 14 means the suit
      // is complete, and the test below skips it.
      int rank = f < 0 ? 1 : getFoundation(f).size() + 1;
      // The comparison is strict, so on a tie the lower suit number wins. E.g. with suit 0 needing
      // 5 and suit 2 needing 1, suit 2's Ace wins, deck[2 * 13 + 0] = deck[26].
      if (rank <= 13 && (card == null || rank < card.getRank())) {
        card = deck[suit * 13 + rank - 1];
        target = f;
      }
    }
    // An Ace has no foundation holding its suit yet, so it goes to the first empty one; at most
    // three suits have started then, so an empty one exists.
    if (target < 0) {
      target = foundationOf(-1);
    }
    begin("G");
    int p = pileOf(card);
    ArrayList<Card> from = piles.get(p);
    // remove takes the card from any depth; the cards above it stay in the column.
    from.remove(card);
    movedCards.add(new MovedCard(card, card.isFaceUp()));
    score += card.isFaceUp() ? 10 : 15;
    card.setFaceUp(true);
    getFoundation(target).add(card);
    turnUp(p);
    List<Card> cards = new ArrayList<>();
    cards.add(card);
    return new DealMode(cards, pileType(p), Pile.POS_FOUNDATION, false);
  }

  /** Puts back the state from before the last move. */
  public DealMode undo() {
    if (history.isEmpty()) {
      return null;
    }
    Snapshot before = history.remove(history.size() - 1);
    // The log entry goes with its snapshot, so a later save no longer replays the undone move.
    log.remove(log.size() - 1);
    undoUsed = true;
    movedCards = new ArrayList<>();
    List<Card> cards = new ArrayList<>();
    Pile from = Pile.POS_NONE;
    Pile to = Pile.POS_NONE;
    // cards collects the cards a pile held before the move but not now, which are the ones
    // travelling back, and to is their old pile; from is a pile that has gained cards. E.g. for a
    // draw, cards are the drawn ones, to is the stock and from is the waste.
    for (int p = 0; p < 13; p++) {
      for (Card card : before.piles.get(p)) {
        if (!piles.get(p).contains(card)) {
          cards.add(card);
          to = pileType(p);
        }
      }
      for (Card card : piles.get(p)) {
        if (!before.piles.get(p).contains(card)) {
          from = pileType(p);
        }
      }
    }
    // Every card whose face state changed, or which travels back, is recorded with its current
    // face and given back its old one; e.g. a tableau card turned up by the move is turned down
    // again.
    for (int i = 0; i < 52; i++) {
      if (deck[i].isFaceUp() != before.faceUp[i] || cards.contains(deck[i])) {
        movedCards.add(new MovedCard(deck[i], deck[i].isFaceUp()));
        deck[i].setFaceUp(before.faceUp[i]);
      }
    }
    // The piles are restored only after the comparisons above, which need the current contents.
    for (int p = 0; p < 13; p++) {
      piles.get(p).clear();
      piles.get(p).addAll(before.piles.get(p));
    }
    // Score and moves go back; time and undoUsed do not.
    score = before.score;
    moves = before.moves;
    return new DealMode(cards, from, to, true);
  }

  /** The first of hints(), or null when there is none. */
  public MoveAction hint() {
    List<MoveAction> hints = hints();
    return hints.isEmpty() ? null : hints.get(0);
  }

  /**
   * The useful moves, in this order: a tableau card, then the waste card, to a foundation; a
   * whole face-up tableau run that uncovers a face-down card or empties its column (a King run
   * only when it uncovers one); the waste card to the tableau. Only when there is none of these, a
   * draw, or a recycle, while a card the stock and waste bring round could be played. These moves
   * never undo each other, so playing hints always ends.
   */
  public List<MoveAction> hints() {
    // In this loop t = 7 stands for the waste, so tableau cards to foundations are listed before
    // the waste card.
    List<MoveAction> hints = new ArrayList<>();
    for (int t = 0; t <= 7; t++) {
      for (int f = 0; f < 4; f++) {
        MoveAction action = t < 7 ? new MoveAction(Pile.POS_TABLEAU, t, 1, Pile.POS_FOUNDATION, f)
            : new MoveAction(Pile.POS_WASTE, 0, 1, Pile.POS_FOUNDATION, f);
        addHint(hints, action);
      }
    }
    for (int t = 0; t < 7; t++) {
      ArrayList<Card> column = getTableau(t);
      // run counts the face-up cards on top that each follow the card below them: for a column of
      // a face-down card, then 9, 8, 7 of alternating colours, run is 3.
      int run = 0;
      while (run < column.size() && column.get(column.size() - 1 - run).isFaceUp()
          && (run == 0 || follows(column.get(column.size() - 1 - run), column.get(column.size() - run)))) {
        run++;
      }
      // A run is worth moving when the card under it is face down, or when it fills the whole
      // column and doesn't start with a King, since a King would only move to another empty
      // column. Under a face-up card that doesn't follow, nothing is gained, and an empty column
      // has run 0.
      boolean useful = column.size() > run ? !column.get(column.size() - 1 - run).isFaceUp()
          : run > 0 && column.get(0).getRank() != 13;
      for (int u = 0; useful && u < 7; u++) {
        MoveAction action = new MoveAction(Pile.POS_TABLEAU, t, run, Pile.POS_TABLEAU, u);
        addHint(hints, action);
      }
    }
    for (int u = 0; u < 7; u++) {
      MoveAction action = new MoveAction(Pile.POS_WASTE, 0, 1, Pile.POS_TABLEAU, u);
      addHint(hints, action);
    }
    // Draw or recycle only when nothing else was found. With an empty stock the whole waste is
    // recycled; otherwise a draw of up to three (or one) cards is hinted.
    if (hints.isEmpty() && stockCanHelp()) {
      hints.add(getStock().isEmpty()
          ? new MoveAction(Pile.POS_WASTE, 0, getWaste().size(), Pile.POS_STOCK, 0)
          : new MoveAction(Pile.POS_STOCK, 0, Math.min(drawThree ? 3 : 1, getStock().size()),
              Pile.POS_WASTE, 0));
    }
    return hints;
  }

  /** Adds a legal move, once for a card that several empty piles of one kind would take. */
  private void addHint(List<MoveAction> hints, MoveAction action) {
    // Two moves count as one when they go from the same pile to empty piles of the same kind; e.g.
    // with columns 2 and 5 empty, a King run is hinted once, to column 2.
    if (!isLegal(action)) {
      return;
    }
    boolean toEmpty = piles.get(pileNumber(action.getTo(), action.getToIndex())).isEmpty();
    for (MoveAction hint : hints) {
      if (toEmpty && hint.getFrom() == action.getFrom() && hint.getFromIndex() == action.getFromIndex()
          && hint.getTo() == action.getTo() && piles.get(pileNumber(hint.getTo(), hint.getToIndex())).isEmpty()) {
        return;
      }
    }
    hints.add(action);
  }

  /**
   * Whether a card that comes to the top of the waste, in the rest of this pass through the stock
   * or in the next one, could be played now. Drawing one brings every card; drawing three brings
   * every third and the last.
   */
  private boolean stockCanHelp() {
    // thisPass is the stock in drawing order, top card first. nextPass is the order after a
    // recycle: the waste from its bottom card, then the current stock.
    List<Card> thisPass = new ArrayList<>(getStock());
    Collections.reverse(thisPass);
    List<Card> nextPass = new ArrayList<>(getWaste());
    nextPass.addAll(thisPass);
    for (List<Card> pass : Arrays.asList(thisPass, nextPass)) {
      int step = drawThree ? 3 : 1;
      // i visits the last card of each group, and min(i, size - 1) also takes the final card of a
      // short last group: drawing three from 7 cards looks at indices 2, 5 and 6; from 6 cards, at
      // 2 and 5.
      for (int i = step - 1; i < pass.size() + step - 1; i += step) {
        Card card = pass.get(Math.min(i, pass.size() - 1));
        // p runs over the 7 tableau columns (2 to 8) and the 4 foundations (9 to 12).
        for (int p = TABLEAU; p < 13; p++) {
          ArrayList<Card> target = piles.get(p);
          if (p < FOUNDATION ? fitsTableau(target, card) : fitsFoundation(target, card)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private boolean isLegal(MoveAction action) {
    // Draw and recycle ignore the action's piles and count; they depend only on whether the stock
    // and waste are empty.
    if (action.isDraw()) {
      return !getStock().isEmpty();
    }
    if (action.isRecycle()) {
      return getStock().isEmpty() && !getWaste().isEmpty();
    }
    int p = pileNumber(action.getFrom(), action.getFromIndex());
    int q = pileNumber(action.getTo(), action.getToIndex());
    int count = action.getCount();
    // Rejects unknown piles (pileNumber gives -1), a move onto its own pile, anything from the
    // stock or onto the stock or waste, counts out of range, and more than one card from anything
    // but the tableau.
    if (p < 0 || q < 0 || p == q || action.getFrom() == Pile.POS_STOCK
        || action.getTo() == Pile.POS_STOCK || action.getTo() == Pile.POS_WASTE
        || count < 1 || count > piles.get(p).size() || count > 1 && action.getFrom() != Pile.POS_TABLEAU) {
      return false;
    }
    ArrayList<Card> from = piles.get(p);
    ArrayList<Card> to = piles.get(q);
    for (int i = from.size() - count; i < from.size(); i++) {
      // Every moved card must be face up, and each must follow the card below it: the other colour
      // and a rank one lower.
      if (!from.get(i).isFaceUp() || i > from.size() - count && !follows(from.get(i - 1), from.get(i))) {
        return false;
      }
    }
    Card card = from.get(from.size() - count);
    // Only the lowest moved card is matched to the target, and a foundation takes only one card.
    return action.getTo() == Pile.POS_TABLEAU ? fitsTableau(to, card)
        : count == 1 && fitsFoundation(to, card);
  }

  private static boolean follows(Card lower, Card upper) {
    return lower.isRed() != upper.isRed() && upper.getRank() == lower.getRank() - 1;
  }

  private static boolean fitsTableau(ArrayList<Card> column, Card card) {
    // An empty column takes only a King (13); otherwise the card must be the other colour and one
    // rank below the top card.
    return column.isEmpty() ? card.getRank() == 13 : follows(column.get(column.size() - 1), card);
  }

  private static boolean fitsFoundation(ArrayList<Card> foundation, Card card) {
    if (foundation.isEmpty()) {
      // An empty foundation takes only an Ace; after that, the same suit and the next rank up.
      return card.getRank() == 1;
    }
    Card top = foundation.get(foundation.size() - 1);
    return top.getSuit() == card.getSuit() && card.getRank() == top.getRank() + 1;
  }

  /** Keeps the state for undo and counts the move. */
  private void begin(String entry) {
    // The Snapshot is taken before the move changes anything, which is the state undo puts back.
    history.add(new Snapshot());
    log.add(entry);
    movedCards = new ArrayList<>();
    moves++;
  }

  private void turnUp(int p) {
    ArrayList<Card> pile = piles.get(p);
    // Only tableau piles (2 to 8) turn up a card, and the card is recorded as having been face
    // down.
    if (p >= TABLEAU && p < FOUNDATION && !pile.isEmpty() && !pile.get(pile.size() - 1).isFaceUp()) {
      Card card = pile.get(pile.size() - 1);
      movedCards.add(new MovedCard(card, false));
      card.setFaceUp(true);
      score += 5;
    }
  }

  /** The foundation holding the suit (-1 for the first empty one), or -1. */
  private int foundationOf(int suit) {
    for (int f = 0; f < 4; f++) {
      ArrayList<Card> foundation = getFoundation(f);
      // A foundation's suit is the suit of its bottom card.
      if (suit < 0 ? foundation.isEmpty() : !foundation.isEmpty() && foundation.get(0).getSuit() == suit) {
        return f;
      }
    }
    return -1;
  }

  private int pileOf(Card card) {
    for (int p = 0; p < 13; p++) {
      if (piles.get(p).contains(card)) {
        return p;
      }
    }
    return -1;
  }

  private static int pileNumber(Pile pile, int index) {
    switch (pile) {
      case POS_STOCK:
        return STOCK;
      case POS_WASTE:
        return WASTE;
      case POS_TABLEAU:
        return TABLEAU + index;
      case POS_FOUNDATION:
        return FOUNDATION + index;
      default:
        return -1;
    }
  }

  private static Pile pileType(int p) {
    return p == STOCK ? Pile.POS_STOCK : p == WASTE ? Pile.POS_WASTE
        : p < FOUNDATION ? Pile.POS_TABLEAU : Pile.POS_FOUNDATION;
  }

  private static int pileIndex(int p) {
    return p < TABLEAU ? 0 : p < FOUNDATION ? p - TABLEAU : p - FOUNDATION;
  }

  /** Saves the running game; it survives a restart. */
  public void save(Context context) {
    // Fields are split on | and the log on ;, so neither character may appear in an entry. The
    // order must match the indexes restore reads: 0 seed, 1 mode, 2 id, 3 draw three, 4 time, 5
    // undo used, 6 log.
    prefs(context).edit().putString("game", seed + "|" + mode + "|" + dailyChallengeId + "|"
        + drawThree + "|" + time + "|" + undoUsed + "|" + TextUtils.join(";", log)).apply();
  }

  /** The saved game, played again from its deal, or null when none was saved. */
  public static Calvenex restore(Context context) {
    String saved = prefs(context).getString("game", null);
    if (saved == null) {
      return null;
    }
    // The limit of -1 keeps a trailing empty field, so a game with no moves still has fields[6] =
    // ""; split(";") then gives one empty entry, which the loop skips.
    String[] fields = saved.split("\\|", -1);
    Calvenex game = new Calvenex(Long.parseLong(fields[0]), Integer.parseInt(fields[1]),
        Integer.parseInt(fields[2]), Boolean.parseBoolean(fields[3]));
    // Replaying through play and begin rebuilds the piles, score, moves and undo history, because
    // the same seed deals the same cards.
    for (String entry : fields[6].split(";")) {
      if (entry.equals("D")) {
        // For a draw and a recycle, play sets the count itself, from the draw mode or the waste
        // size, so the 1 here is not the number of cards moved.
        game.play(new MoveAction(Pile.POS_STOCK, 0, 1, Pile.POS_WASTE, 0));
      } else if (entry.equals("R")) {
        game.play(new MoveAction(Pile.POS_WASTE, 0, 1, Pile.POS_STOCK, 0));
      } else if (entry.equals("G")) {
        // Calls magic rather than magicMove, so the replay spends nothing from the wallet.
        game.magic();
      } else if (!entry.isEmpty()) {
        String[] parts = entry.split(",");
        game.play(new MoveAction(Pile.values()[Integer.parseInt(parts[0])], Integer.parseInt(parts[1]),
            Integer.parseInt(parts[2]), Pile.values()[Integer.parseInt(parts[3])], Integer.parseInt(parts[4])));
      }
    }
    // Time is set after the replay, since the replay never ticks; undoUsed likewise, since
    // replaying never undoes.
    game.time = Integer.parseInt(fields[4]);
    game.undoUsed = Boolean.parseBoolean(fields[5]);
    // Cleared so that the last replayed move does not look like one just played.
    game.movedCards = new ArrayList<>();
    return game;
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("saved_game", Context.MODE_PRIVATE);
  }

  /** The piles, face states, score and moves before a move. */
  private class Snapshot {
    /**
     * The lists are copied but hold the same Card objects, whose face states change in place;
     * faceUp keeps those states by deck index.
     */
    final List<List<Card>> piles = new ArrayList<>();
    final boolean[] faceUp = new boolean[52];
    /**
     * These initialisers read the outer game when the Snapshot is made, which is in begin, before
     * the move.
     */
    final int score = Calvenex.this.score;
    final int moves = Calvenex.this.moves;

    Snapshot() {
      for (ArrayList<Card> pile : Calvenex.this.piles) {
        piles.add(new ArrayList<>(pile));
      }
      for (int i = 0; i < 52; i++) {
        faceUp[i] = deck[i].isFaceUp();
      }
    }
  }
}
