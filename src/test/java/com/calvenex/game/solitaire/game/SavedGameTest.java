/*
 * Robolectric tests of the game model's saving and what sits around it. A Calvenex game is played
 * by its own hints, saved to the application, restored, and compared through CalvenexTest.describe
 * and its counters. A magic move spends one magic from CoinWallet. GameStat keeps win and loss
 * figures for each draw mode.
 */
package com.calvenex.game.solitaire.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.util.DrawStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedGameTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void aSavedGameRestoresEqualWithItsUndo() {
    // Nothing has been saved in this test's application yet, so restore gives null; this fixes the
    // starting point for the save below.
    assertNull(Calvenex.restore(app));
    Calvenex g = Calvenex.newWinningGame(false);
    // Thirty hint moves give the saved game a history to carry.
    for (int i = 0; i < 30; i++) {
      g.play(g.hint());
    }
    // Undo before saving, so the restored game must report isUndoUsed; the single tick makes the
    // saved time 1.
    g.undo();
    g.tick();
    g.save(app);

    Calvenex r = Calvenex.restore(app);
    assertEquals(CalvenexTest.describe(g), CalvenexTest.describe(r));
    assertEquals(g.getScore(), r.getScore());
    assertEquals(g.getMoves(), r.getMoves());
    assertEquals(1, r.getTime());
    assertEquals(Calvenex.MODE_WINNING, r.getMode());
    assertTrue(r.isUndoUsed());
    // Undoing both games after the restore checks that the undo history survived the save, not
    // only the visible board.
    g.undo();
    r.undo();
    assertEquals(CalvenexTest.describe(g), CalvenexTest.describe(r));
  }

  @Test
  public void aMagicMoveSpendsOneMagicAndPlacesTheNextNeededCard() {
    CoinWallet wallet = CoinWallet.getInstance(app);
    Calvenex g = Calvenex.newRandomGame(false);
    assertNull("no magic", g.magicMove(wallet));
    // Only getMagicDelta is overridden, so applyChange adds one magic; the other deltas keep
    // CoinChange's own defaults.
    wallet.applyChange(new CoinWallet.CoinChange() {
      @Override
      public int getMagicDelta() {
        return 1;
      }
    });
    // On a fresh deal the next needed card is an ace, rank 1. It lands on foundation 0, and the
    // wallet's magic count falls back to 0.
    assertEquals(1, g.magicMove(wallet).getCards().get(0).getRank());
    assertEquals(1, g.getFoundation(0).size());
    assertEquals(0, (int) wallet.getMagicCountLiveData().getValue());
  }

  @Test
  public void statisticsCountWinsAndLossesPerDrawModeAndReset() {
    GameStat stat = GameStat.getInstance(app);
    // Reset first, so counts recorded earlier don't enter the totals checked below.
    stat.reset();
    Calvenex won = Calvenex.newRandomGame(false);
    // Two ticks give the won game a time of 2, which becomes the draw-one average; false deals
    // draw one, true deals draw three.
    won.tick();
    won.tick();
    stat.recordWin(won);
    stat.recordLoss(Calvenex.newRandomGame(true));

    DrawStat draw1 = stat.getDraw1Stat();
    assertEquals(1, draw1.getWinCount());
    assertEquals(2, draw1.getAvgWinTime());
    assertEquals(1, draw1.getWinWithoutUndo());
    assertEquals(1, stat.getDraw3Stat().getLoseCount());
    assertEquals(2, stat.getGameCount());
    assertTrue(stat.hasData());
    stat.reset();
    assertFalse(stat.hasData());
    // draw1 was fetched before reset yet reads 0 afterwards, so reset clears the DrawStat objects
    // already handed out.
    assertEquals(0, draw1.getMinWinTime());
  }
}
