/*
 * Drives the game screen by turning touches, button taps and lifecycle calls into changes of the
 * Calvenex game, then telling GameView what to show. A new deal goes through deal(), which only
 * stores it and informs AdStrategy; the board changes when startNewGame() runs and stays busy
 * until onDealAnimationEnd. Every move runs through play or show into view.animateMove, and the
 * board stays busy until onMoveAnimationEnd, which also chains auto-complete steps. One
 * main-thread Handler carries the clock tick, the delayed hint hiding and the idle auto hint, so
 * onDestroy clears them all together. Call init before the view callbacks, because they all read
 * game.
 */
package com.calvenex.game.solitaire.ui.game.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.calvenex.game.solitaire.billing.PurchaseErrorEvent;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDates;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeManager;
import com.calvenex.game.solitaire.data.PurchaseResultEvent;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.DealMode;
import com.calvenex.game.solitaire.game.GameHistory;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveAction.Pile;
import com.calvenex.game.solitaire.ui.daily.bonus.BonusViewModel;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.mvp.MoveType;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.view.CardView;

import de.greenrobot.event.EventBus;

import org.threeten.bp.LocalDate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game screen: deals, moves, undo, hints, auto-complete, the timer and the victory flow,
 * and keeps the board of the GameView in step with the Calvenex game.
 */
public class GamePresenter {
  /** Tags given to animateMove and handed back to onMoveAnimationEnd. A hint must be 2. */
  private static final int TAG_MOVE = 0;
  /**
   * Tags an auto-complete step; onMoveAnimationEnd plays the next step while autoCompleting is
   * set.
   */
  private static final int TAG_AUTO = 1;
  private static final int TAG_HINT = 2;
  /**
   * In milliseconds: ten seconds without a touch or a finished move before autoHint runs.
   */
  private static final long AUTO_HINT_DELAY = 10000;
  /** The coins a win pays, before a daily victory bonus. */
  private static final int WIN_COINS = 50;

  private final CalvenexActivity activity;
  private final GameView view;
  /**
   * The player's options (draw three, left hand, sounds, hints, animations), read again at each
   * use so that changes made in dialogs take effect.
   */
  private final GameHistory settings;
  /**
   * Holds the once-only flags guide_shown and rate_asked, and is also handed to GameTimer.
   */
  private final SharedPreferences prefs;
  private final AdStrategy adStrategy;
  private final GameTimer timer;
  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * The game on the board; init guarantees it is never null afterwards.
   */
  private Calvenex game;
  /** The deal that the next startNewGame shows. */
  private Calvenex pendingGame;
  /**
   * Copied into replay when startNewGame shows the pending deal.
   */
  private boolean pendingReplay;
  private boolean replay;
  /**
   * True only when init loaded a saved game that was not won; the next startNewGame clears it.
   */
  private boolean restored;
  private boolean leftHanded;
  /** A deal or a move is running on the board; touches wait for it. */
  private boolean busy;
  /**
   * While set, each finished move plays the next game.hint(), and updateStatus keeps the
   * auto-complete button hidden.
   */
  private boolean autoCompleting;
  /** The last win newly completed its daily challenge. */
  private boolean dailyNewlyWon;
  /** How many hints were shown since the last move, undo or deal: the next one shown is this one. */
  private int hintStep;
  /**
   * The delay between ticks, set by startTimer.
   */
  private long tickPeriod;

  /**
   * Reposts itself after each tick, so the clock runs until cancelTimer or onDestroy removes it.
   */
  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      game.tick();
      view.showTime(game.getTime());
      handler.postDelayed(this, tickPeriod);
    }
  };
  private final Runnable hideHint = new Runnable() {
    @Override
    public void run() {
      view.hideHint();
    }
  };
  /**
   * Checks game.hint() first, so when it gives null the idle hint neither spends a magic move nor
   * opens the store, as onHintClicked would with an empty list.
   */
  private final Runnable autoHint = new Runnable() {
    @Override
    public void run() {
      if (!busy && game.hint() != null) {
        onHintClicked();
      }
    }
  };

  /** Extra ad-layout rules of the screen; there are none besides CalvenexActivity's margins. */
  public interface AdLayout {
    void apply(CalvenexActivity activity);
  }

  public GamePresenter(CalvenexActivity activity, GameView view) {
    this.activity = activity;
    this.view = view;
    settings = GameHistory.getInstance(activity);
    prefs = activity.getSharedPreferences("game_screen", Context.MODE_PRIVATE);
    // Both helpers keep this presenter and call back into it.
    adStrategy = new AdStrategy(this, view);
    timer = new GameTimer(this, prefs);
  }

  /** Loads the saved game, or makes the first deal; getGame() is never null afterwards. */
  public void init() {
    leftHanded = settings.isLeftHandEnabled();
    game = Calvenex.restore(activity);
    // A saved game that is already won is not restored; a new random deal replaces it.
    restored = game != null && !game.isWon();
    if (!restored) {
      // Also stored as pendingGame, so the first startNewGame() shows this same deal. With zero
      // moves played, no loss is recorded.
      game = pendingGame = Calvenex.newRandomGame(settings.isDrawThree());
    }
  }

  public boolean isAdFree() {
    return org.a.a.a.c.a_2.a(activity).f();
  }

  public boolean isLeftHanded() {
    return leftHanded;
  }

  public AdLayout getAdLayout() {
    // A no-op: nothing is added to the ad layout here.
    return activity -> {
    };
  }

  /** The board views exist, but not yet the animator and the sounds. */
  public void onViewsReady() {
    applySettings();
  }

  /** Shows the saved game as it was; else deals, after the rules on the very first start. */
  public void onCreate() {
    // Rebuilds the saved board in place with no deal animation, so busy stays false; the clock is
    // left to onResume's resumeTimerIfRunning.
    if (restored) {
      view.removeCardViews();
      view.createCardViews(game);
      view.placeCards(game);
      view.showMode(game.getMode());
      view.setModeVisible(true);
      updateStatus();
    } else if (!prefs.getBoolean("guide_shown", false)) {
      // Marked shown before the guide opens, so it appears only once. The first deal waits for
      // onBeginnerGuidanceClosed.
      prefs.edit().putBoolean("guide_shown", true).apply();
      view.showBeginnerGuidance();
    } else {
      startNewGame();
    }
  }

  /** Settings and themes may have changed in their dialogs. */
  public void onResume() {
    timer.resumeTimerIfRunning();
    // Re-places the cards only when the left-hand setting changed while the screen was away.
    if (leftHanded != settings.isLeftHandEnabled()) {
      leftHanded = settings.isLeftHandEnabled();
      view.setLeftHanded(leftHanded);
      view.placeCards(game);
    }
    applySettings();
    view.reloadCardImages();
    scheduleAutoHint();
  }

  public void onPause() {
    timer.pauseTimer();
    // The idle hint must not fire while paused; onResume schedules it again.
    handler.removeCallbacks(autoHint);
    game.save(activity);
  }

  public void onStop() {
    game.save(activity);
  }

  public void onDestroy() {
    // Removes tick, hideHint and autoHint in one call.
    handler.removeCallbacksAndMessages(null);
  }

  private void applySettings() {
    boolean timeMove = settings.isTimeMoveEnabled();
    view.setTimeVisible(timeMove);
    view.setMovesVisible(timeMove);
    String orientation = settings.getOrientation();
    // "1" gives portrait, "2" gives landscape; any other value, null included, leaves the
    // orientation unspecified.
    view.setScreenOrientation("1".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        : "2".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    BackgroundImage images = BackgroundImage.getInstance(activity);
    BackgroundImage.CardBackImage back = images.getSelectedCardBack();
    // A card back with a File model is passed by path, any other by its id.
    view.setCardBack(back.getModel() instanceof File ? ((File) back.getModel()).getPath() : back.getId());
    // indexOf gives -1 when the selected face is not in the list.
    view.setCardFace(images.getCardFaces().indexOf(images.getSelectedCardFace()));
    view.showBackground(images.getDefaultBackground());
  }

  public boolean isGameRunning() {
    return !game.isWon();
  }

  public Calvenex getGame() {
    return game;
  }

  public boolean hasSavedGame() {
    return restored;
  }

  public boolean isAutoCompleteAvailable() {
    return game.isAutoCompleteAvailable();
  }

  public boolean isScoringEnabled() {
    return settings.isScoreAnimEnabled();
  }

  public void onOrientationChanged() {
    view.hideHint();
    view.placeCards(game);
  }

  public void refreshBoard() {
    view.cancelDealAnimation();
    view.placeCards(game);
  }

  /** A setting such as the draw mode changed: a new deal of the same kind. */
  public void onRestartEvent() {
    // A winning deal stays a winning deal; a daily challenge or random game gets a random deal.
    startNewGame(true);
  }

  public void onPurchaseRequest(String sku, String source) {
    // When purchase returns false, only the error event is posted and nothing else changes.
    if (!org.a.a.a.c.a_2.a(activity).purchase(activity, sku)) {
      EventBus.getDefault().post(new PurchaseErrorEvent());
      return;
    }
    // Posts the current ad-free state, then removes the ads when it holds.
    EventBus.getDefault().post(new PurchaseResultEvent(isAdFree()));
    if (isAdFree()) {
      view.removeAds();
    }
  }

  // dialogs

  public void onThemeClicked() {
    view.showThemeDialog(settings);
  }

  public void onSettingClicked() {
    view.showSettingDialog(settings);
  }

  public void onNewGameClicked() {
    view.showNewGameDialog();
  }

  public void onInterstitialClosed() {
    adStrategy.onAdClosed();
  }

  public void onSettlementAnimClosed() {
    adStrategy.onVictoryShowAd();
  }

  /** A won daily challenge then shows the calendar, with the crown's award when newly won. */
  public void onVictoryDialogClosed() {
    adStrategy.closeAdDialog();
    if (game.isDailyChallenge()) {
      view.showDailyChallengeDialog(dailyNewlyWon, false);
    }
  }

  /** The rules shown on the first start are closed: the first deal, unless a recreated screen shows it. */
  public void onBeginnerGuidanceClosed() {
    if (!restored) {
      startNewGame();
    }
  }

  public void onRateDialogClosed() {
  }

  public void onOtherDialogClosed() {
  }

  /** The store was opened for want of a hint: use the magic if some was bought. */
  public void onMagicStoreClosed() {
    if (!playMagic()) {
      view.showNoHintDialog();
    }
  }

  // new games

  public void startWinningGame() {
    deal(Calvenex.newWinningGame(settings.isDrawThree()), false);
  }

  public void startRandomGame() {
    deal(Calvenex.newRandomGame(settings.isDrawThree()), false);
  }

  public void replayGame() {
    // Marked as a replay, so isReplay() reports true once startNewGame() shows it.
    deal(game.replay(), true);
  }

  public void startDailyChallenge(LocalDate date) {
    deal(Calvenex.newDailyChallenge(date, settings.isDrawThree()), false);
  }

  /** A new deal of the current kind when sameMode (a daily challenge goes on with random deals). */
  public void startNewGame(boolean sameMode) {
    if (sameMode && game.getMode() == Calvenex.MODE_WINNING) {
      startWinningGame();
    } else {
      startRandomGame();
    }
  }

  private void deal(Calvenex next, boolean isReplay) {
    // Only stores the deal and informs adStrategy; the board keeps the old game until
    // startNewGame() runs.
    pendingGame = next;
    pendingReplay = isReplay;
    adStrategy.onNewGame();
  }

  /** Shows the pending deal; a running game that was played is left as lost. */
  void startNewGame() {
    // A loss counts only for an unwon game with at least one move, so skipping a fresh deal costs
    // nothing in the stats.
    if (isGameRunning() && game.getMoves() > 0) {
      GameStat.getInstance(activity).recordLoss(game);
    }
    timer.stopTimer();
    view.hideHint();
    // pendingGame must have been set by init or deal() before this call.
    game = pendingGame;
    replay = pendingReplay;
    restored = false;
    // Touches and buttons are ignored from here until onDealAnimationEnd.
    busy = true;
    autoCompleting = false;
    hintStep = 0;
    view.setModeVisible(false);
    view.setUndoButtonEnabled(false);
    view.removeCardViews();
    view.createCardViews(game);
    view.startGame(game, false);
  }

  /** The cards go to their places, then fly there in the deal animation. */
  public void startDeal(boolean horizontal) {
    view.placeCards(game);
    playSound(1);
    ArrayList<ArrayList<Card>> columns = new ArrayList<>();
    // The seven tableau columns in index order, which the deal animation uses.
    for (int i = 0; i < 7; i++) {
      columns.add(game.getTableau(i));
    }
    view.playDealAnimation(columns);
  }

  public void onDealAnimationEnd() {
    // Only now do touches work and the clock start. The game is saved right after the deal, before
    // any move.
    busy = false;
    timer.startTimer();
    view.showMode(game.getMode());
    view.setModeVisible(true);
    updateStatus();
    game.save(activity);
    scheduleAutoHint();
  }

  public void onCollectAnimationStart() {
  }

  public void onCollectAnimationEnd() {
  }

  boolean isDailyChallenge() {
    return game.isDailyChallenge();
  }

  boolean isReplay() {
    return replay;
  }

  boolean isWinningDeal() {
    return game.getMode() == Calvenex.MODE_WINNING;
  }

  // timer

  void startTimer(long periodMs) {
    // Cancels first so only one tick chain ever runs; with periodMs 1000 the time updates once a
    // second.
    cancelTimer();
    tickPeriod = periodMs;
    handler.postDelayed(tick, periodMs);
  }

  void cancelTimer() {
    handler.removeCallbacks(tick);
  }

  // moves

  public void onTouchDown() {
    // Any touch hides a shown hint and restarts the ten-second idle wait.
    view.hideHint();
    handler.removeCallbacks(hideHint);
    scheduleAutoHint();
  }

  /**
   * A tap on a stock card draws, on the empty stock turns the waste over; a tap (when tap-to-move
   * is on) or a double tap sends a card where findMove finds room, and a card that has none shakes;
   * a dragged card goes to the pile it overlaps most that takes it.
   */
  public boolean onCardTouched(CardView cardView, boolean isDoubleTap, boolean isUp) {
    // Returns true only when a move was actually played; a busy board or a finished game ignores
    // the touch.
    if (busy || !isGameRunning()) {
      return false;
    }
    Card card = cardView.getCard();
    // A view without a card, or one that is not the map's view for its card, is the stock
    // placeholder. A press on it, unless it is an empty tableau or foundation slot, moves the
    // whole waste (count = waste size) back to the stock.
    if (card == null || view.getCardViewMap().get(card) != cardView) {
      return card == null && !isUp && !isSlot(cardView) && play(new MoveAction(Pile.POS_WASTE, 0,
          game.getWaste().size(), Pile.POS_STOCK, 0), MoveType.RECYCLE, TAG_MOVE);
    }
    if (game.getStock().contains(card)) {
      // A stock card acts on press only, never on release. The action names a count of 1, and
      // game.play decides what it makes of it.
      return !isUp && play(new MoveAction(Pile.POS_STOCK, 0, 1, Pile.POS_WASTE, 0), MoveType.DRAW, TAG_MOVE);
    }
    if (isUp) {
      MoveAction drop = dropTarget(cardView, card);
      return drop != null && play(drop, MoveType.MOVE, TAG_MOVE);
    }
    // Read as (single tap with tap-to-move off) or (face-down card): either does nothing.
    if (!isDoubleTap && !settings.isTapMoveEnabled() || !card.isFaceUp()) {
      return false;
    }
    MoveAction action = game.findMove(card);
    if (action == null) {
      List<Card> pile = pileOf(card);
      // Shakes the touched card and every card above it in its pile; pileOf falls back to the
      // waste.
      view.shakeCards(pile.subList(pile.indexOf(card), pile.size()));
      return false;
    }
    return play(action, MoveType.MOVE, TAG_MOVE);
  }

  private boolean isSlot(CardView cardView) {
    // Checks the seven tableau slots and, for i below 4, the four foundation slots, which are the
    // views shown on empty piles.
    for (int i = 0; i < 7; i++) {
      if (cardView == view.getTableauView(i) || i < 4 && cardView == view.getFoundationView(i)) {
        return true;
      }
    }
    return false;
  }

  private MoveAction dropTarget(CardView cardView, Card card) {
    Rect dragged = view.getCardRect(cardView);
    MoveAction best = null;
    int bestArea = 0;
    // Indexes 0 to 6 are the tableau columns, and 7 to 10 are foundations 0 to 3.
    for (int i = 0; i < 11; i++) {
      boolean tableau = i < 7;
      int index = tableau ? i : i - 7;
      List<Card> cards = tableau ? game.getTableau(index) : game.getFoundation(index);
      CardView target = !cards.isEmpty() ? view.getCardViewMap().get(cards.get(cards.size() - 1))
          : tableau ? view.getTableauView(index) : view.getFoundationView(index);
      Rect rect = view.getCardRect(target);
      // Rect.intersect shrinks rect to the overlap, so the area is the overlap's. For example,
      // 40×60 = 2400 beats 30×50 = 1500. A pile counts only if moveTo gives an action, and on a
      // tie the earlier pile stays because the comparison is strict.
      if (rect.intersect(dragged) && rect.width() * rect.height() > bestArea) {
        MoveAction action = game.moveTo(card, tableau ? Pile.POS_TABLEAU : Pile.POS_FOUNDATION, index);
        if (action != null) {
          best = action;
          bestArea = rect.width() * rect.height();
        }
      }
    }
    return best;
  }

  private List<Card> pileOf(Card card) {
    for (int i = 0; i < 7; i++) {
      if (game.getTableau(i).contains(card)) {
        return game.getTableau(i);
      }
    }
    for (int i = 0; i < 4; i++) {
      if (game.getFoundation(i).contains(card)) {
        return game.getFoundation(i);
      }
    }
    return game.getWaste();
  }

  private boolean play(MoveAction action, MoveType type, int tag) {
    // game.play returns null when the action cannot be played; the board and sound are then left
    // alone.
    DealMode move = game.play(action);
    if (move == null) {
      return false;
    }
    show(move, type, tag);
    // Sound 2 for a card move, 3 for draws, recycles and auto-complete steps; sound 1 is the deal.
    playSound(type == MoveType.MOVE ? 2 : 3);
    return true;
  }

  private void show(DealMode move, MoveType type, int tag) {
    // The board stays busy until onMoveAnimationEnd. The numbers are refreshed before the
    // animation starts, so they show at once.
    busy = true;
    hintStep = 0;
    updateStatus();
    view.animateMove(game, move, type, Pile.POS_NONE, -1, tag);
  }

  public void onUndoClicked() {
    if (busy || !isGameRunning() || !game.canUndo()) {
      return;
    }
    view.hideHint();
    // game.undo() gives the reverse move, shown through the same path as a forward move.
    show(game.undo(), MoveType.UNDO_MOVE, TAG_MOVE);
  }

  public void onAutoCompleteClicked() {
    if (busy || !isAutoCompleteAvailable()) {
      return;
    }
    autoCompleting = true;
    view.hideHint();
    // Plays only the first step; the rest are chained from onMoveAnimationEnd.
    play(game.hint(), MoveType.AUTO_COMPLETE, TAG_AUTO);
  }

  public void onMoveAnimationEnd(MoveAction.Pile pile, int tag) {
    // A hint animation leaves busy and the game untouched; its glowing copies are hidden 600 ms
    // after it ends.
    if (tag == TAG_HINT) {
      handler.postDelayed(hideHint, 600);
      return;
    }
    busy = false;
    // The win check comes first, so the last auto-complete step ends the chain.
    if (game.isWon()) {
      autoCompleting = false;
      onWin();
    } else if (autoCompleting) {
      // with stock and waste empty and every card face up, a card can always go home
      play(game.hint(), MoveType.AUTO_COMPLETE, TAG_AUTO);
    } else {
      updateStatus();
      scheduleAutoHint();
    }
  }

  // hints

  /**
   * Shows the useful moves in turn, with the step and their count; a recycle flashes the stock.
   * With no move left the magic move is played if the wallet holds one, else the magic store opens.
   */
  public void onHintClicked() {
    if (busy || !isGameRunning()) {
      return;
    }
    view.hideHint();
    handler.removeCallbacks(hideHint);
    List<MoveAction> hints = game.hints();
    if (hints.isEmpty()) {
      if (!playMagic()) {
        view.showMagicStoreForHint();
      }
      return;
    }
    // Cycles through the list, for example with 3 hints and hintStep 4 it shows the second hint as
    // "2 of 3". The counter restarts at 0 on every move, undo or deal.
    int step = hintStep++ % hints.size();
    MoveAction hint = hints.get(step);
    if (hint.isRecycle()) {
      view.showRecycleHint();
    } else {
      // The cards come from the stock for a draw, from the waste, or from the tableau column at
      // fromIndex.
      List<Card> from = hint.isDraw() ? game.getStock() : hint.getFrom() == Pile.POS_WASTE
          ? game.getWaste() : game.getTableau(hint.getFromIndex());
      // Copies the top getCount cards, for example indices 7 to 9 of a ten-card pile when the
      // count is 3.
      view.showHintStep(new ArrayList<>(from.subList(from.size() - hint.getCount(), from.size())),
          hint.getTo(), hint.getToIndex(), step + 1, hints.size());
    }
  }

  /** Glowing copies of the hinted cards fly to where they would go. */
  public void showHintMove(List<Card> cards, MoveAction.Pile pile, int index) {
    view.showHintCopies(cards);
    // An empty move from nowhere to the hinted pile, tagged as a hint so the game is never
    // changed.
    view.animateMove(game, new DealMode(new ArrayList<>(), Pile.POS_NONE, pile, false),
        MoveType.HINT, pile, index, TAG_HINT);
  }

  private boolean playMagic() {
    // Returns false when magicMove gives null; otherwise the move shows like any other.
    DealMode move = game.magicMove(CoinWallet.getInstance(activity));
    if (move == null) {
      return false;
    }
    show(move, MoveType.MAGIC, TAG_MOVE);
    return true;
  }

  private void scheduleAutoHint() {
    // Removes any pending run first, so at most one idle hint is ever waiting.
    handler.removeCallbacks(autoHint);
    if (settings.isAutoHintEnabled() && isGameRunning()) {
      handler.postDelayed(autoHint, AUTO_HINT_DELAY);
    }
  }

  // the end of a game

  private void onWin() {
    timer.stopTimer();
    GameStat stat = GameStat.getInstance(activity);
    stat.recordWin(game);
    // Starts from WIN_COINS, and raiseVictoryCoins gives the amount actually paid.
    int coins = BonusViewModel.raiseVictoryCoins(activity, WIN_COINS);
    CoinWallet.getInstance(activity).applyChange(new CoinWallet.CoinChange() {
      @Override
      public int getAmount() {
        return coins;
      }
    });
    if (game.isDailyChallenge()) {
      // setCompleted's result says whether this win newly completed the challenge;
      // onVictoryDialogClosed reads it.
      dailyNewlyWon = DailyChallengeManager.getInstance().setCompleted(
          DailyChallengeDates.toDate(game.getDailyChallengeId()));
    }
    adStrategy.recordStartCount(stat.getWinCount());
    updateStatus();
    game.save(activity);
    view.pulsePlayButton();
    // With the animation on, the victory ad waits for onSettlementAnimClosed; otherwise it comes
    // straight away.
    if (settings.isVictoryAnimEnabled()) {
      view.showSettlementAnimation();
    } else {
      adStrategy.onVictoryShowAd();
    }
  }

  void showVictoryDialog() {
    view.showVictory(new VictoryViewModel.ViewObject(game.getScore(), game.getTime(), game.getMoves()));
  }

  /** After the first win that gets this far, the player is asked once for a rating. */
  void continueAfterVictory() {
    // The flag is set before the dialog opens, so the request is never shown twice.
    if (!prefs.getBoolean("rate_asked", false)) {
      prefs.edit().putBoolean("rate_asked", true).apply();
      view.showRateDialog(5);
    }
  }

  private void updateStatus() {
    view.showScore(game.getScore());
    view.showMoves(game.getMoves());
    view.showTime(game.getTime());
    // Undo needs an unwon game with a move to take back.
    view.setUndoButtonEnabled(isGameRunning() && game.canUndo());
    view.setHintButtonEnabled(isGameRunning());
    // Hidden during auto-complete, even when more steps are available.
    view.setAutoCompleteVisible(isAutoCompleteAvailable() && !autoCompleting);
  }

  private void playSound(int id) {
    // Every sound passes through here, so the sound setting silences them all.
    if (settings.isSoundEnabled()) {
      view.playSound(id);
    }
  }
}
