/*
 * Drives the daily bonus screen through three steps: BONUS_LIST shows seven day cards, SELECT
 * offers a plain claim or a claim doubled by a video, and RESULT shows what was granted. The
 * constructor works out today's index and the claimed flag once, from the stored claim_day and
 * claim_index. grant writes them back together with done_day, then credits CoinWallet or stores a
 * victory bonus. The day list is rebuilt from glow, so it appears only after glow is set. Static
 * helpers let other screens check availability and spend the victory bonus without a view model.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.calvenex.game.solitaire.model.CoinWallet;
import com.verosastudio.solitaire.R;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily bonus: a row of seven days, one claimed a day. Claiming on the day after the last claim
 * moves one day on (after day 7 the row starts again), any other day starts at day 1. Days 1 to 6
 * give coins, day 7 extra coins on the next victories; a watched video doubles the bonus. The
 * claims are kept in the "daily_bonus" preferences.
 */
public class BonusViewModel extends AndroidViewModel {
    /**
     * Coins for indices 0 to 5 (days 1 to 6); index 6, the seventh day, has no entry and uses the
     * victory bonus instead.
     */
    private static final int[] COINS = {100, 150, 200, 250, 300, 400};
    private static final int VICTORY_PERCENT = 100;
    private static final int VICTORY_COUNT = 3;

    public final MutableLiveData<Step> step = new MutableLiveData<>(Step.BONUS_LIST);
    public final MutableLiveData<Object> finish = new MutableLiveData<>();
    public final MutableLiveData<ResultVo> result = new MutableLiveData<>();
    /** Whether a rewarded video is available; today's bonus glows while it is. */
    public final MutableLiveData<Boolean> glow = new MutableLiveData<>();
    /**
     * map emits only once glow has a value, so the list stays empty until the screen reports
     * whether a video is available.
     */
    public final LiveData<List<BonusItem>> bonuses = Transformations.map(glow, this::buildBonuses);
    public final MutableLiveData<Boolean> buttonsEnabled = new MutableLiveData<>(true);
    /**
     * Its value means nothing; observers start the rewarded video on each change.
     */
    public final MutableLiveData<Object> rewardRequested = new MutableLiveData<>();
    public final MutableLiveData<Boolean> treasureOpened = new MutableLiveData<>(false);

    private final SharedPreferences prefs;
    /**
     * Fixed when the view model is created, so a screen left open past midnight keeps the earlier
     * day.
     */
    private final long today = LocalDate.now().toEpochDay();
    private final int todayIndex;
    private boolean claimed;

    public BonusViewModel(Application application) {
        super(application);
        prefs = prefs(application);
        // With no stored claim, Long.MIN_VALUE equals neither today nor today - 1, so the row
        // starts at index 0.
        long lastDay = prefs.getLong("claim_day", Long.MIN_VALUE);
        int lastIndex = prefs.getInt("claim_index", -1);
        claimed = lastDay == today;
        // Example: last claim on day 100 at index 6. Today 101 gives (6 + 1) % 7 = 0, a new row.
        // Today 103 gives 0 as well, and today 100 keeps index 6 with claimed true.
        todayIndex = claimed ? lastIndex : lastDay == today - 1 ? (lastIndex + 1) % 7 : 0;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("daily_bonus", Context.MODE_PRIVATE);
    }

    /**
     * The coins a victory pays: raised by its percent while a day-7 victory bonus lasts, each
     * raised victory using one of its count.
     */
    public static int raiseVictoryCoins(Context context, int coins) {
        SharedPreferences prefs = prefs(context);
        // victory_count is the number of raised victories left; 0, or no stored value, means no
        // bonus.
        int count = prefs.getInt("victory_count", 0);
        if (count <= 0) {
            return coins;
        }
        // One use is spent before the raise is computed, so a count of 3 becomes 2.
        prefs.edit().putInt("victory_count", count - 1).apply();
        // Integer arithmetic: 50 coins at 100 percent give 50 + 5000 / 100 = 100, and at 200
        // percent they give 150.
        return coins + coins * prefs.getInt("victory_percent", 0) / 100;
    }

    /** True until today's bonus was claimed or its list closed. */
    public static boolean isAvailable(Context context) {
        // done_day is written both by dismissBonus and by grant, so either closing the list or
        // claiming hides the bonus until the next epoch day.
        return prefs(context).getLong("done_day", Long.MIN_VALUE) != LocalDate.now().toEpochDay();
    }

    private List<BonusItem> buildBonuses(Boolean adAvailable) {
        List<BonusItem> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            boolean isToday = i == todayIndex;
            // Indices below 6 show their coin count and coin icon, and index 6 shows the victory
            // percent. Earlier days are masked, today is masked only once claimed, and today glows
            // only while it is unclaimed and a video is available.
            items.add(new BonusItem(getApplication().getString(R.string.daily_bonus_day, i + 1),
                    i < 6 ? String.valueOf(COINS[i]) : "+" + VICTORY_PERCENT + "%",
                    i < 6 ? R.drawable.ic_bonus_coins : R.drawable.ic_daily_bonus_victory_1,
                    isToday ? R.drawable.bg_bonus_today : R.drawable.bg_bonus_day,
                    isToday ? getApplication().getString(R.string.daily_bonus_today) : null,
                    i < todayIndex || isToday && claimed,
                    isToday && !claimed && adAvailable,
                    isToday));
        }
        return items;
    }

    public void claimBonus() {
        // A claimed day cannot move to SELECT again.
        if (claimed) return;
        step.setValue(Step.SELECT);
    }

    public void dismissBonus() {
        // No claim is stored here, so if today was not claimed, tomorrow is not the day after a
        // claim and the row restarts at day 1.
        prefs.edit().putLong("done_day", today).apply();
    }

    public void onNegative() {
        // A plain claim, factor 1.
        grant(false);
    }

    /** Asks for a rewarded video; its outcome comes back through setTreasureOpened. */
    public void onPositive() {
        // The buttons stay disabled until setTreasureOpened reports the video outcome, so no
        // second claim can start in between.
        buttonsEnabled.setValue(false);
        rewardRequested.setValue(new Object());
    }

    public void setTreasureOpened(boolean opened) {
        treasureOpened.setValue(opened);
        buttonsEnabled.setValue(true);
        // A video that was not completed still grants the single bonus, since false gives factor
        // 1.
        grant(opened);
    }

    /** Credits today's bonus, then shows the result; the result is set before the step. */
    private void grant(boolean doubled) {
        // Set first, so claimBonus refuses any later claim on this view model.
        claimed = true;
        // One apply writes the claim and done_day together; the stored index lets tomorrow's
        // constructor step on from it.
        prefs.edit().putLong("claim_day", today).putInt("claim_index", todayIndex).putLong("done_day", today).apply();
        int factor = doubled ? 2 : 1;
        if (todayIndex < 6) {
            // Example: index 2 doubled gives 200 * 2 = 400 coins.
            int coins = COINS[todayIndex] * factor;
            // The amount is positive and the magic delta is 0, so the wallet's below-zero check
            // does not refuse this change, and its result is not read.
            CoinWallet.getInstance(getApplication()).applyChange(new CoinWallet.CoinChange() {
                @Override
                public int getAmount() {
                    return coins;
                }
            });
            result.setValue(new CommonResultVo(R.drawable.ic_bonus_coins, R.drawable.ic_bonus_coin_small, coins, doubled));
        } else {
            // The seventh day replaces any victory bonus still running: the percent becomes 100 or
            // 200 and the count goes back to 3.
            prefs.edit().putInt("victory_percent", VICTORY_PERCENT * factor).putInt("victory_count", VICTORY_COUNT).apply();
            result.setValue(new VictoryResultVo(VICTORY_PERCENT * factor, VICTORY_COUNT));
        }
        // Observers of step read result when RESULT arrives, which is why the step changes last.
        step.setValue(Step.RESULT);
    }

    public void finishResult() {
        // Only the change matters; observers close the screen.
        finish.setValue(true);
    }

    public enum Step {
        BONUS_LIST, SELECT, RESULT
    }

    public static class BonusItem {
        private final String dayText;
        private final String bonusText;
        private final int iconRes;
        private final int backgroundRes;
        private final String title;
        private final boolean masked;
        private final boolean glow;
        private final boolean highlighted;

        BonusItem(String dayText, String bonusText, int iconRes, int backgroundRes, String title,
                  boolean masked, boolean glow, boolean highlighted) {
            this.dayText = dayText;
            this.bonusText = bonusText;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
            this.title = title;
            this.masked = masked;
            this.glow = glow;
            this.highlighted = highlighted;
        }

        public String getDayText() {
            return dayText;
        }

        public String getBonusText() {
            return bonusText;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public String getTitle() {
            return title;
        }

        /** Claimed already. */
        public boolean isMasked() {
            return masked;
        }

        public boolean isGlow() {
            return glow;
        }

        /** Today's bonus. */
        public boolean isHighlighted() {
            return highlighted;
        }
    }

    public abstract static class ResultVo {
    }

    /**
     * The coin result: big and small icons and the credited count, which already includes the
     * doubling when isDouble is true.
     */
    public static class CommonResultVo extends ResultVo {
        private final int bigIconRes;
        private final int smallIconRes;
        private final int count;
        private final boolean isDouble;

        CommonResultVo(int bigIconRes, int smallIconRes, int count, boolean isDouble) {
            this.bigIconRes = bigIconRes;
            this.smallIconRes = smallIconRes;
            this.count = count;
            this.isDouble = isDouble;
        }

        public int getBigIconRes() {
            return bigIconRes;
        }

        public int getSmallIconRes() {
            return smallIconRes;
        }

        public int getCount() {
            return count;
        }

        public boolean isDouble() {
            return isDouble;
        }
    }

    /** Extra coins: percent more on each of the next count victories. */
    public static class VictoryResultVo extends ResultVo {
        private final int percent;
        private final int count;

        VictoryResultVo(int percent, int count) {
            this.percent = percent;
            this.count = count;
        }

        public int getPercent() {
            return percent;
        }

        public int getCount() {
            return count;
        }
    }
}
