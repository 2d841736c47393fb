/*
 * Builds the calendar's LiveData from DailyChallengeManager, the selected day and the shown month.
 * Each user action changes one of these and calls refresh, which republishes every value at once.
 * init must run first: it sets the selected day and shows its month. For a fresh win it also marks
 * that date pending, so it counts as unsolved until finishAnimation. The dialog reads results
 * through the getters and reports actions through close, the month methods, startChallenge and
 * ChallengeDay.select.
 */
package com.calvenex.game.solitaire.daily.challenge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.verosastudio.solitaire.R;

import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * State of the daily challenge calendar: one month of days, the selected day and the month's
 * crowns and medal. A challenge that was just won ("passed") is shown as unsolved until
 * finishAnimation, because the dialog animates the new crown and counts itself.
 */
public class DailyChallengeViewModel extends ViewModel {
    /**
     * Read when the view model is built, so DailyChallengeManager.init must have run before.
     */
    private final DailyChallengeManager manager = DailyChallengeManager.getInstance();

    private final MutableLiveData<LocalDate> date = new MutableLiveData<>();
    private final MutableLiveData<ChallengeDay> selectedDay = new MutableLiveData<>();
    private final MutableLiveData<String> month = new MutableLiveData<>();
    private final MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> totalDays = new MutableLiveData<>();
    private final MutableLiveData<Integer> crownCount = new MutableLiveData<>();
    private final MutableLiveData<RewardType> medal = new MutableLiveData<>();
    private final MutableLiveData<Boolean> startEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> leftArrowEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> rightArrowEnabled = new MutableLiveData<>();
    private final MutableLiveData<LocalDate> finishDate = new MutableLiveData<>();
    private final MutableLiveData<List<CalendarItem>> days = new MutableLiveData<>();
    private final MutableLiveData<ChallengeState> challengeResult = new MutableLiveData<>();

    private LocalDate selected;
    /**
     * The month on screen; after paging it can differ from the selected day's month.
     */
    private YearMonth shownMonth;
    /** The challenge just won, shown as unsolved until the win animation ends. */
    private LocalDate pending;

    /** A null date selects today. passed: the challenge of the date was just won and recorded. */
    public void init(LocalDate dateOrNull, boolean passed) {
        selected = dateOrNull != null ? dateOrNull : LocalDate.now();
        shownMonth = YearMonth.from(selected);
        // Only a date with a recorded win becomes pending, so a passed flag without a record
        // changes nothing.
        pending = passed && manager.isCompleted(selected) ? selected : null;
        refresh();
        // Set after refresh, so observers already see the win subtracted when the result arrives.
        if (pending != null) challengeResult.setValue(manager.getState(pending));
    }

    private ChallengeState stateOf(LocalDate day) {
        return day.equals(pending) ? ChallengeState.NONE : manager.getState(day);
    }

    /** Total days is set before the crown count, which the dialog divides by it. */
    private void refresh() {
        LocalDate today = LocalDate.now();
        int length = shownMonth.lengthOfMonth();
        int crowns = manager.getCompletedCount(shownMonth);
        // The pending win is already in the manager's count, so it is taken off while it shows as
        // unsolved.
        if (pending != null && YearMonth.from(pending).equals(shownMonth)) crowns--;

        date.setValue(selected);
        selectedDay.setValue(new ChallengeDay(this, selected, stateOf(selected), true, !selected.isAfter(today)));
        month.setValue(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()).format(shownMonth));
        // The same correction is applied to the overall count, whichever month is shown.
        totalCount.setValue(manager.getTotalCount() - (pending != null ? 1 : 0));
        totalDays.setValue(length);
        crownCount.setValue(crowns);
        // A month with every day won earns gold; 20 or more crowns earn silver, 10 or more copper,
        // and fewer earn nothing. E.g. in a 30-day month, 30 gives gold, 25 silver, 12 copper and
        // 9 null.
        medal.setValue(crowns >= length ? RewardType.MEDAL_GOLD : crowns >= 20 ? RewardType.MEDAL_SILVER
                : crowns >= 10 ? RewardType.MEDAL_COPPER : null);
        startEnabled.setValue(!selected.isAfter(today));
        // Paging back stops at the month of the first run, and paging forward stops at the current
        // month.
        leftArrowEnabled.setValue(shownMonth.isAfter(YearMonth.from(manager.getFirstDay())));
        rightArrowEnabled.setValue(shownMonth.isBefore(YearMonth.from(today)));

        List<CalendarItem> items = new ArrayList<>();
        // Spacers come first so day 1 falls in its weekday column.
        for (int i = 0; i < spacerCount(); i++) items.add(new SpacerItem());
        for (int day = 1; day <= length; day++) {
            LocalDate d = shownMonth.atDay(day);
            // A day is marked selected only when it is the selected date, so after paging away the
            // shown month has no selected cell.
            items.add(new ChallengeDay(this, d, stateOf(d), d.equals(selected), !d.isAfter(today)));
        }
        days.setValue(items);
    }

    /** Blank cells before day 1: weeks start on Sunday, as in WeekAdapter. */
    private int spacerCount() {
        // getValue is 1 for Monday through 7 for Sunday, so the remainder is 0 for Sunday, 1 for
        // Monday and 6 for Saturday. A month starting on a Wednesday gets 3 spacers.
        return shownMonth.atDay(1).getDayOfWeek().getValue() % 7;
    }

    /**
     * Reached from ChallengeDay.select; it rebuilds everything, including the day list, to move
     * the selection.
     */
    private void select(LocalDate day) {
        selected = day;
        refresh();
    }

    public void close() {
        finishDate.setValue(LocalDate.MIN);
    }

    public void previousMonth() {
        // There is no bound check here; the limits are published through the arrow LiveData.
        shownMonth = shownMonth.minusMonths(1);
        refresh();
    }

    public void nextMonth() {
        shownMonth = shownMonth.plusMonths(1);
        refresh();
    }

    public void startChallenge() {
        // Emits the selected date; close emits LocalDate.MIN on the same LiveData instead.
        finishDate.setValue(selected);
    }

    /** Shows the real state once the win animation is over; a second call does nothing. */
    public void finishAnimation() {
        if (pending == null) return;
        // Cleared before refresh, so the counts and the day's cell take in the win.
        pending = null;
        refresh();
    }

    /** Adapter position of the selected day, spacers included. */
    public int getSelectedPosition() {
        // E.g. with 3 spacers, day 10 sits at 3 + 10 − 1 = 12.
        return spacerCount() + selected.getDayOfMonth() - 1;
    }

    public LiveData<LocalDate> getDate() {
        return date;
    }

    public LiveData<ChallengeDay> getSelectedDay() {
        return selectedDay;
    }

    public LiveData<String> getMonth() {
        return month;
    }

    public LiveData<Integer> getTotalCount() {
        return totalCount;
    }

    public LiveData<Integer> getTotalDays() {
        return totalDays;
    }

    public LiveData<Integer> getCrownCount() {
        return crownCount;
    }

    public LiveData<RewardType> getMedal() {
        return medal;
    }

    public LiveData<Boolean> getStartEnabled() {
        return startEnabled;
    }

    public LiveData<Boolean> getLeftArrowEnabled() {
        return leftArrowEnabled;
    }

    public LiveData<Boolean> getRightArrowEnabled() {
        return rightArrowEnabled;
    }

    /** LocalDate.MIN closes the dialog; any other date is the challenge to start. */
    public LiveData<LocalDate> getFinishDate() {
        return finishDate;
    }

    public LiveData<List<CalendarItem>> getDays() {
        return days;
    }

    public LiveData<ChallengeState> getChallengeResult() {
        return challengeResult;
    }

    public interface CalendarItem {
    }

    /** A blank cell before the first day of the month. */
    public static class SpacerItem implements CalendarItem {
    }

    /**
     * One calendar cell, fixed when refresh builds it. It holds the view model so a tap can change
     * the selection.
     */
    public static class ChallengeDay implements CalendarItem {
        private final DailyChallengeViewModel owner;
        private final LocalDate date;
        private final ChallengeState state;
        private final boolean selected;
        private final boolean enabled;

        ChallengeDay(DailyChallengeViewModel owner, LocalDate date, ChallengeState state, boolean selected, boolean enabled) {
            this.owner = owner;
            this.date = date;
            this.state = state;
            this.selected = selected;
            this.enabled = enabled;
        }

        public ChallengeState getState() {
            return state;
        }

        public int getDayOfMonth() {
            return date.getDayOfMonth();
        }

        public boolean isSelected() {
            return selected;
        }

        /** Days after today cannot be played yet. */
        public boolean isEnabled() {
            return enabled;
        }

        public void select() {
            owner.select(date);
        }
    }

    /**
     * Stored in preferences by ordinal. NONE must stay first, since a missing entry reads 0.
     */
    public enum ChallengeState {
        NONE, CHALLENGED, SAME_DAY_CHALLENGED
    }

    /** Rewards of the win animation: the pop-up icon, and the icon the medal view keeps. */
    public enum RewardType {
        /**
         * Each medal uses the same drawable for its pop-up and its kept icon.
         */
        CROWN(R.drawable.ic_crown_round_gold, 0),
        MEDAL_COPPER(R.drawable.ic_daily_challenge_medal_copper_small, R.drawable.ic_daily_challenge_medal_copper_small),
        MEDAL_SILVER(R.drawable.ic_daily_challenge_medal_silver_small, R.drawable.ic_daily_challenge_medal_silver_small),
        MEDAL_GOLD(R.drawable.ic_daily_challenge_medal_gold_small, R.drawable.ic_daily_challenge_medal_gold_small);

        private final int rewardIcon;
        private final int medalIcon;

        RewardType(int rewardIcon, int medalIcon) {
            this.rewardIcon = rewardIcon;
            this.medalIcon = medalIcon;
        }

        public int getRewardIcon() {
            return rewardIcon;
        }

        public int getMedalIcon() {
            return medalIcon;
        }
    }
}
