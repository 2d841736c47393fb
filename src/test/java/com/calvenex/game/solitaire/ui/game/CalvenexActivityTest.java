/*
 * Robolectric tests of the main game screen, CalvenexActivity, driven as a player would drive it.
 * Dialogs are activities started for a result, so closeDialog takes the next started intent,
 * checks its class and feeds back a result, and idle advances the main looper so animations and
 * posted work finish. Games are advanced through Calvenex's own hint and play, and the board
 * catches up through the auto-complete button. GameStat, CoinWallet, DailyChallengeManager and the
 * daily_bonus preferences carry the outcomes the tests check.
 */
package com.calvenex.game.solitaire.ui.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDialog;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeManager;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.GameHistory;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.daily.bonus.BonusViewModel;
import com.calvenex.game.solitaire.ui.daily.bonus.DailyBonusDialog;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.calvenex.game.solitaire.ui.rule.BeginnerGuidanceRuleDialog;
import com.calvenex.game.solitaire.ui.setting.SettingDialog;
import com.calvenex.game.solitaire.ui.victory.VictoryDialog;
import com.calvenex.game.solitaire.view.CardView;
import com.verosastudio.solitaire.R;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.threeten.bp.LocalDate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalvenexActivityTest {
  /**
   * Kept so a test can pause, stop, destroy and rebuild the screen to check a restart.
   */
  private ActivityController<CalvenexActivity> controller;
  private CalvenexActivity activity;

  @Before
  public void setUp() {
    // dialogs that earlier tests in this process left open count as open on this screen too
    BaseDialog.openCount = 0;
    // Fixes the draw mode to one card before the screen is built.
    GameHistory.getInstance(RuntimeEnvironment.getApplication()).setDrawThree(false);
    controller = Robolectric.buildActivity(CalvenexActivity.class).setup();
    activity = controller.get();
  }

  /**
   * First start: the rules, then a deal; a draw counts a move, is kept over a restart, and undo
   * takes it back.
   */
  @Test
  public void dealsAfterTheRulesThenDrawsAndUndoes() {
    closeDialog(BeginnerGuidanceRuleDialog.class, Activity.RESULT_OK, null);
    Calvenex game = activity.getGame();
    // 52 views for a full deck; 24 cards stay in the stock after 1 + 2 + ... + 7 = 28 are dealt to
    // the tableau.
    assertEquals(52, activity.getCardViewMap().size());
    assertEquals(24, game.getStock().size());
    for (int i = 0; i < 7; i++) {
      List<Card> column = game.getTableau(i);
      assertEquals(i + 1, column.size());
      View slot = activity.getTableauView(i);
      // Column i holds i + 1 cards, so index i is its top card.
      View top = activity.getCardView(column.get(i));
      assertTrue(top.getParent() == activity.mCardParent && top.getVisibility() == View.VISIBLE);
      // the column lies on its slot, fanned downwards
      assertEquals(slot.getLeft(), top.getLeft());
      assertEquals(slot.getTop(), activity.getCardView(column.get(0)).getTop());
      // Column 0 has one card, so its top card sits at the slot's own top; every other top card
      // sits lower.
      assertTrue(i == 0 || top.getTop() > slot.getTop());
    }

    // The stock's last element is the card a tap turns over, and it becomes the waste's first
    // card.
    Card first = game.getStock().get(23);
    assertTrue(activity.onCardTouched(activity.getCardView(first), false, false));
    idle(1);
    assertEquals(first, game.getWaste().get(0));
    assertTrue(label(R.id.tv_move).contains("1"));
    // Its view has moved off the stock, where the card at index 0 still lies.
    assertNotEquals(activity.getCardView(game.getStock().get(0)).getLeft(), activity.getCardView(first).getLeft());

    // the game survives a restart
    controller.pause().stop().destroy();
    // Rebuilt with setup, the new activity restores the saved game instead of dealing a new one.
    controller = Robolectric.buildActivity(CalvenexActivity.class).setup();
    activity = controller.get();
    // rules closed only on the restarted screen leave the restored game
    shadowOf(activity).receiveResult(new Intent(activity, BeginnerGuidanceRuleDialog.class), Activity.RESULT_OK, null);
    game = activity.getGame();
    assertEquals(first.getRank(), game.getWaste().get(0).getRank());
    assertEquals(52, activity.getCardViewMap().size());
    assertTrue(label(R.id.tv_move).contains("1"));

    // Undo after the restart shows that the undo history was restored with the board; with no move
    // left to undo, the button is disabled.
    activity.findViewById(R.id.ll_undo).performClick();
    idle(1);
    assertEquals(24, game.getStock().size());
    assertTrue(game.getWaste().isEmpty());
    assertTrue(label(R.id.tv_move).contains("0"));
    assertFalse(activity.findViewById(R.id.ll_undo).isEnabled());
  }

  /**
   * A daily challenge: a double tap moves a card; played on to its end with auto-complete, it is
   * recorded as won and completed, and the victory follows the settlement, then the crown. Won
   * again, the solved day opens the calendar without the award.
   */
  @Test
  public void autoCompleteWinsAndRecordsTheDailyChallenge() {
    closeDialog(BeginnerGuidanceRuleDialog.class, Activity.RESULT_OK, null);
    activity.findViewById(R.id.ll_new_game).performClick();
    // Result 3 from NewGameDialog opens the challenge calendar, and result 1 with a
    // key_select_date extra starts that day's deal.
    closeDialog(NewGameDialog.class, 3, null);
    LocalDate date = LocalDate.of(2024, 1, 1);
    closeDialog(DailyChallengeDialog.class, 1, new Intent().putExtra("key_select_date", date));
    Calvenex game = activity.getGame();
    assertTrue(game.isDailyChallenge());
    // The win count is read first because the check below is relative.
    int wins = GameStat.getInstance(activity).getWinCount();

    // a double tap sends a tableau card where it fits
    MoveAction hint;
    // Stock hints are played until the next hint moves tableau cards, so there is a tableau card
    // with a known destination for the double tap.
    while ((hint = game.hint()).getFrom() != MoveAction.Pile.POS_TABLEAU) {
      game.play(hint);
    }
    List<Card> column = game.getTableau(hint.getFromIndex());
    // The moving run starts hint.getCount() cards from the column's end: with 5 cards and a count
    // of 2, it is the card at index 3.
    Card card = column.get(column.size() - hint.getCount());
    int moves = game.getMoves();
    // Passing true as the second argument makes this the double tap, unlike the stock tap above.
    assertTrue(activity.onCardTouched(activity.getCardView(card), true, false));
    idle(1);
    assertEquals(moves + 1, game.getMoves());
    assertFalse(column.contains(card));

    winByAutoComplete();
    assertEquals(wins + 1, GameStat.getInstance(activity).getWinCount());
    assertTrue(DailyChallengeManager.getInstance().isCompleted(date));
    // A first win of the challenge starts the calendar with key_challenge_pass set to true.
    assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("key_challenge_pass", false));

    activity.findViewById(R.id.ll_new_game).performClick();
    // Result 4 deals the same challenge again, whose win must not give the award a second time.
    closeDialog(NewGameDialog.class, 4, null);
    winByAutoComplete();
    Intent calendar = shadowOf(activity).getNextStartedActivity();
    assertEquals(DailyChallengeDialog.class.getName(), calendar.getComponent().getClassName());
    assertFalse(calendar.getBooleanExtra("key_challenge_pass", true));
  }

  /** A win pays coins; a claimed day-7 victory bonus doubles them for its three wins only. */
  @Test
  public void winsPayCoinsRaisedByTheVictoryBonusForItsCount() {
    // Yesterday as claim_day with claim_index 5 makes today's claim the seventh, and onNegative
    // claims it, so the victory bonus is set before the first deal.
    activity.getSharedPreferences("daily_bonus", Activity.MODE_PRIVATE).edit()
        .putLong("claim_day", LocalDate.now().toEpochDay() - 1).putInt("claim_index", 5).commit();
    new BonusViewModel(activity.getApplication()).onNegative();
    closeDialog(BeginnerGuidanceRuleDialog.class, Activity.RESULT_OK, null);
    LiveData<Integer> coins = CoinWallet.getInstance(activity).getCoinCountLiveData();
    // Under the bonus the first three wins pay 100 each and the fourth pays the plain 50, so the
    // doubling covers exactly three wins.
    for (int paid : new int[] {100, 100, 100, 50}) {
      int before = coins.getValue();
      do {
        activity.findViewById(R.id.ll_new_game).performClick();
        // Result 1 deals a new game; deals won before auto-complete is offered are skipped,
        // because winByAutoComplete needs the button.
        closeDialog(NewGameDialog.class, 1, null);
      } while (!reachesAutoComplete(activity.getGame().replay()));
      winByAutoComplete();
      assertEquals(before + paid, (int) coins.getValue());
    }
  }

  /** About one winning deal in a hundred is won by its hints only from the stock, with no auto-complete. */
  private static boolean reachesAutoComplete(Calvenex copy) {
    // Hints are played until auto-complete is offered or the game is won, and the return value
    // tells which came first.
    while (!copy.isAutoCompleteAvailable() && !copy.isWon()) {
      copy.play(copy.hint());
    }
    return !copy.isWon();
  }

  /** Plays the deal's hints up to auto-complete, which wins it; the settlement and victory close. */
  private void winByAutoComplete() {
    Calvenex game = activity.getGame();
    while (!game.isAutoCompleteAvailable()) {
      game.play(game.hint());
    }
    // the board learns of these moves only now, from the auto-complete moves
    activity.findViewById(R.id.vgAutoComplete).performClick();
    // Thirty seconds of looper time let every auto-complete move land before the win is checked.
    idle(30);
    assertTrue(game.isWon());
    // The settlement must come before the victory, because closeDialog fails if the next started
    // activity is another class.
    closeDialog(SettlementAnimDialog.class, Activity.RESULT_OK, null);
    closeDialog(VictoryDialog.class, Activity.RESULT_OK, null);
  }

  /** The start offers the daily bonus first, once, however many deals follow while it is open. */
  @Test
  public void offersTheDailyBonusOnceAtTheStart() {
    // Two activities start on their own: the first is kept as the rules intent, and the second
    // must be DailyBonusDialog.
    idle(0.1);
    Intent rules = shadowOf(activity).getNextStartedActivity();
    assertEquals(DailyBonusDialog.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // Closing the rules deals, and after ten seconds no further dialog, such as a second bonus
    // offer, may have started.
    shadowOf(activity).receiveResult(rules, Activity.RESULT_OK, null);
    idle(10);
    assertEquals(52, activity.getCardViewMap().size());
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }

  /**
   * Taps on Hint walk through the useful moves, "1 / n" then "2 / n", each shown by glowing copies
   * of its cards, even while the one before still flies; nothing is played.
   */
  @Test
  public void hintsStepThroughTheUsefulMovesWithoutPlayingThem() {
    closeDialog(BeginnerGuidanceRuleDialog.class, Activity.RESULT_OK, null);
    LocalDate date = LocalDate.of(2024, 1, 1);
    // The date is moved forward until that day's deal offers at least two hints, so two steps can
    // be checked.
    while (Calvenex.newDailyChallenge(date, false).hints().size() < 2) {
      date = date.plusDays(1);
    }
    activity.findViewById(R.id.ll_new_game).performClick();
    closeDialog(NewGameDialog.class, 3, null);
    closeDialog(DailyChallengeDialog.class, 1, new Intent().putExtra("key_select_date", date));
    Calvenex game = activity.getGame();
    List<MoveAction> hints = game.hints();
    for (int step = 1; step <= 2; step++) {
      activity.findViewById(R.id.ll_hint).performClick();
      // Only 0.2 seconds pass, so the next tap comes while the previous hint's copies may still be
      // moving.
      idle(0.2);
      assertTrue(label(R.id.tvHintLabel).endsWith(step + " / " + hints.size()));
      MoveAction hint = hints.get(step - 1);
      List<Card> column = game.getTableau(hint.getFromIndex());
      // The visible copies must show the same cards, by rank and suit, as the hint's moving run.
      assertEquals(names(column.subList(column.size() - hint.getCount(), column.size())), names(hintCopies()));
    }
    // The move counter is still 0, so showing hints played nothing.
    assertEquals(0, game.getMoves());
  }

  /**
   * With every ad failing, the ad area shows the house ad while the game is played after a deal,
   * and hides while a dialog is open.
   */
  @Test
  public void adAreaShowsDuringPlayAndHidesUnderADialog() {
    closeDialog(BeginnerGuidanceRuleDialog.class, Activity.RESULT_OK, null);
    ViewGroup ads = activity.findViewById(R.id.adContainer);
    // After the deal the ad container and its last child are both visible.
    assertEquals(View.VISIBLE, ads.getVisibility());
    assertEquals(View.VISIBLE, ads.getChildAt(ads.getChildCount() - 1).getVisibility());

    activity.findViewById(R.id.ll_setting).performClick();
    idle(0.1);
    // The settings dialog is built from the intent the screen started, so its lifecycle runs and
    // the ad area hides.
    ActivityController<SettingDialog> dialog = Robolectric.buildActivity(SettingDialog.class,
        shadowOf(activity).getNextStartedActivity()).setup();
    idle(0.1);
    assertEquals(View.INVISIBLE, ads.getVisibility());
    dialog.pause().stop().destroy();
  }

  /** Resumed again before today's challenge is won, the new-game badge stops pulsing once it is. */
  @Test
  public void newGameBadgeStopsPulsingOnceTodaysChallengeIsWon() {
    // frames only as the clock moves, so the pulse can be watched
    ShadowChoreographer.setPaused(true);
    // Resumed twice while the challenge is open, then once more after it is marked complete; the
    // last resume must stop the pulse.
    controller.pause().resume();
    controller.pause().resume();
    DailyChallengeManager.getInstance().setCompleted(LocalDate.now());
    controller.pause().resume();
    View badge = activity.findViewById(R.id.iv_new_game_red_point);
    idle(0.1);
    // Two readings 0.2 seconds apart must match exactly, because a running pulse would change the
    // scale between them.
    float scale = badge.getScaleX();
    idle(0.2);
    assertEquals(scale, badge.getScaleX(), 0f);
  }

  /**
   * Rank and suit strings let lists of different Card objects be compared by value.
   */
  private static List<String> names(List<Card> cards) {
    List<String> names = new ArrayList<>();
    for (Card card : cards) {
      names.add(card.getRank() + "/" + card.getSuit());
    }
    return names;
  }

  /**
   * Hint copies are visible CardViews in the card layer that hold a card and are not among the
   * board's own card views.
   */
  private List<Card> hintCopies() {
    List<Card> copies = new ArrayList<>();
    for (int i = 0; i < activity.mCardParent.getChildCount(); i++) {
      View child = activity.mCardParent.getChildAt(i);
      if (child instanceof CardView && child.getVisibility() == View.VISIBLE
          && !activity.getCardViewMap().containsValue(child) && ((CardView) child).getCard() != null) {
        copies.add(((CardView) child).getCard());
      }
    }
    return copies;
  }

  private String label(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Waits for the dialog to start, checks that it is the expected class, then returns the result
   * and gives the screen ten seconds to react.
   */
  private void closeDialog(Class<?> dialog, int result, Intent data) {
    idle(0.1);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(dialog.getName(), started.getComponent().getClassName());
    shadowOf(activity).receiveResult(started, result, data);
    idle(10);
  }

  private static void idle(double seconds) {
    // seconds is converted to whole milliseconds; 0.1 becomes 100.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
  }
}
