/*
 * Robolectric tests of the daily challenge rules in DailyChallengeManager and
 * DailyChallengeViewModel: crown states, the monthly medal thresholds, and which days and months
 * can be chosen. setUp writes a first-run day two months back into the daily_challenge preferences
 * before init, so the view model has exactly two earlier months to page through.
 */
package com.calvenex.game.solitaire.daily.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.ChallengeDay;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.ChallengeState;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel.RewardType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyChallengeRulesTest {
    private final LocalDate today = LocalDate.now();
    private final YearMonth lastMonth = YearMonth.from(today).minusMonths(1);
    private DailyChallengeManager manager;

    @Before
    public void setUp() {
        // The game was first run two months ago.
        RuntimeEnvironment.getApplication().getSharedPreferences("daily_challenge", Context.MODE_PRIVATE).edit()
                .putInt("first_day", DailyChallengeDates.toId(today.minusMonths(2))).commit();
        DailyChallengeManager.init(RuntimeEnvironment.getApplication());
        manager = DailyChallengeManager.getInstance();
    }

    @Test
    public void crownIsGoldOnlyWhenWonOnItsOwnDayAndCountsOnce() {
        assertTrue(manager.setCompleted(today));
        assertTrue(manager.setCompleted(lastMonth.atDay(1)));
        // Completing the same day a second time returns false, and the total stays at 2.
        assertFalse(manager.setCompleted(today));
        // A day won on its own date is SAME_DAY_CHALLENGED, a past day won later is CHALLENGED,
        // and an untouched day is NONE.
        assertEquals(ChallengeState.SAME_DAY_CHALLENGED, manager.getState(today));
        assertEquals(ChallengeState.CHALLENGED, manager.getState(lastMonth.atDay(1)));
        assertEquals(ChallengeState.NONE, manager.getState(lastMonth.atDay(2)));
        assertEquals(2, manager.getTotalCount());
    }

    @Test
    public void monthMedalFollowsItsCrownCount() {
        DailyChallengeViewModel viewModel = new DailyChallengeViewModel();
        viewModel.init(null, false);
        assertFalse(viewModel.getRightArrowEnabled().getValue());
        viewModel.previousMonth();
        assertTrue(viewModel.getRightArrowEnabled().getValue());
        // Thresholds as tested: 9 crowns gives no medal, 10 copper, 20 silver, and every day of
        // the month gold.
        int[] counts = {9, 10, 20, lastMonth.lengthOfMonth()};
        RewardType[] medals = {null, RewardType.MEDAL_COPPER, RewardType.MEDAL_SILVER, RewardType.MEDAL_GOLD};
        int won = 0;
        for (int i = 0; i < counts.length; i++) {
            while (won < counts[i]) manager.setCompleted(lastMonth.atDay(++won));
            // Stepping away and back makes the view model load last month's counts again.
            viewModel.previousMonth();
            viewModel.nextMonth();
            assertEquals((Integer) counts[i], viewModel.getCrownCount().getValue());
            assertEquals(medals[i], viewModel.getMedal().getValue());
        }
    }

    @Test
    public void futureDaysAndMonthsBeforeTheFirstRunCannotBeChosen() {
        DailyChallengeViewModel viewModel = new DailyChallengeViewModel();
        viewModel.init(null, false);
        ChallengeDay last = (ChallengeDay) viewModel.getDays().getValue().get(viewModel.getDays().getValue().size() - 1);
        // The month's last day is enabled only when it is today, so future days cannot be picked.
        assertEquals(today.lengthOfMonth() == today.getDayOfMonth(), last.isEnabled());
        last.select();
        // Selecting a disabled day must leave start disabled as well.
        assertEquals(last.isEnabled(), viewModel.getStartEnabled().getValue());

        viewModel.previousMonth();
        assertTrue(viewModel.getLeftArrowEnabled().getValue());
        viewModel.previousMonth();
        // Two months back is the first-run month, so the left arrow is off there and no medal
        // shows.
        assertFalse(viewModel.getLeftArrowEnabled().getValue());
        assertNull(viewModel.getMedal().getValue());
    }
}
