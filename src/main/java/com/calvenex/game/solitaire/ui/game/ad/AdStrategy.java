/*
 * Decides when to show an interstitial ad around victories and new games, and holds back the
 * victory dialog or the next game until the ad closes. onVictoryShowAd and prepareBackUpAd set
 * needBackUpAd when no ad was shown for a victory; onNewGame spends that flag on the first game
 * after recordStartCount and tries an ad on every other game. A shown ad sets showAdOnClose or
 * victoryAdPending, and onAdClosed carries out the step that was held back. Game and win counts
 * live in the game_ad_strategy preferences and are seeded from GameStat on first read.
 */
package com.calvenex.game.solitaire.ui.game.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.data.AdConfig;
import com.calvenex.game.solitaire.model.GameStat;

/**
 * 广告展示的策略。
 */
public class AdStrategy {
    private GamePresenter gameController;
    /**
     * 与已玩局数比较，相等时检查备用广告
     */
    private int nextAdAt = -1;
    /**
     * 新游戏前展示了广告，广告关闭后再开始新游戏
     */
    private boolean showAdOnClose = false;

    /**
     * New games started through onNewGame, counted before startNewGame runs or before the ad
     * closes.
     */
    private int playCount;
    private int startCount;
    private GameView gameView;

    /**
     * 因胜利展示广告标记
     */
    private boolean victoryAdPending = false;
    /**
     * 因没有广告填充而需要的备用广告
     */
    private boolean needBackUpAd = false;
    /**
     * 胜利时是否已有广告可展示
     */
    private boolean hasShownAdOnVictory = false;

    /**
     * 胜利时已展示激励广告
     */
    private boolean rewardedAdShownOnVictory=false;

    AdStrategy(GamePresenter controller, GameView view) {
        gameView = view;
        gameController = controller;
    }

    synchronized void closeAdDialog() {
        Log.d("hhh", isShowAdAfterVictory() ? "关闭弹窗" : "1.3s");
        // While victory ads are still allowed, closing does nothing, and the rewarded and shown
        // flags stay set.
        if (isShowAdAfterVictory()) {
            return;
        }
        gameController.continueAfterVictory();
        rewardedAdShownOnVictory=false;
        hasShownAdOnVictory=false;
    }

    private boolean isShowAdAfterVictory() {
        // Ads after a victory stop once victory_ad_win_count reaches 10 for ordinary deals, or 15
        // for daily challenge, replay and winning deals; e.g. a count of 12 allows one only in
        // those three modes.
        return !gameController.isDailyChallenge() && !gameController.isReplay()&&!gameController.isWinningDeal() ?
                AdConfig.getCount("victory_ad_win_count") < 10:
                AdConfig.getCount("victory_ad_win_count") < 15;
    }

    synchronized void setRewardedAdShown() {
        rewardedAdShownOnVictory = true;
    }

    synchronized void onVictoryShowAd() {
        Log.d("hhh", "isShowAdAfterVictoryDialog:" + isShowAdAfterVictory());
        Log.d("hhh", "mRewardedAdShowOnVictroy:" + rewardedAdShownOnVictory);
        // A rewarded ad already shown for this victory skips the interstitial; if none is loaded,
        // the dialog opens now and needBackUpAd passes the ad on to onNewGame.
        if (isShowAdAfterVictory() && !rewardedAdShownOnVictory) {
            victoryAdPending = gameView.showInterstitialIfReady();
            if (!victoryAdPending) {
                gameController.showVictoryDialog();
            }
            needBackUpAd = !victoryAdPending;
        } else {
            Log.d("hhh", "mHasShowAdOnVictroy:" + hasShownAdOnVictory);
            if (!hasShownAdOnVictory) {
                needBackUpAd = true;
            }
            gameController.showVictoryDialog();
        }
    }

    synchronized void onNewGame() {
        // Example: playCount 5 and recordStartCount(2) give nextAdAt 3; this call sees 5 - 2 = 3
        // and takes the backup branch, after which playCount is 6, so later calls see 4 and try an
        // ad each time.
        if (nextAdAt != playCount - startCount) {
            showAdOnClose = gameView.showInterstitialIfReady();
        } else {
            Log.d("hhh", "mNeedBackUpAd:" + needBackUpAd);
            if (!needBackUpAd) {
                increasePlayCount();
                gameController.startNewGame();
                return;
            } else {
                needBackUpAd = false;
                showAdOnClose = gameView.showInterstitialIfReady();
            }
        }
        increasePlayCount();
        // While an ad is showing, startNewGame waits for onAdClosed.
        if (!showAdOnClose) {
            gameController.startNewGame();
        }
    }

    private void increasePlayCount() {
        playCount++;
    }

    void recordStartCount(int count) {
        startCount = count;
        nextAdAt = playCount - count;
        AdConfig.increment("victory_ad_win_count");
    }

    synchronized void onAdClosed() {
        Log.d("hhh", "onAdClosed");
        // A pending new game wins: if both flags are set, only the game starts and
        // victoryAdPending stays true.
        if (showAdOnClose) {
            gameController.startNewGame();
            showAdOnClose = false;
        } else if (victoryAdPending) {
            gameController.showVictoryDialog();
            victoryAdPending = false;
        }
    }

    synchronized void prepareBackUpAd() {
        if (AdManager.getInstance().isRewardEarned()) {
            needBackUpAd = true;
        } else if (!gameView.showInterstitialIfReady()) {
            needBackUpAd = true;
        } else {
            hasShownAdOnVictory = true;
        }
    }

    public void saveGameCount(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("game_ad_strategy", Context.MODE_PRIVATE);
        preferences.edit().putInt("game_count", count).apply();
    }

    public int getGameCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("game_ad_strategy", Context.MODE_PRIVATE);
        if (!preferences.contains("game_count")) {
            Log.d("hhh", "第一次保存 game count");
            saveGameCount(context, GameStat.getInstance(context).getGameCount());
        }
        return preferences.getInt("game_count", 0);
    }

    public void saveWinCount(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("game_ad_strategy", Context.MODE_PRIVATE);
        preferences.edit().putInt("win_count", count).apply();
    }

    public int getWinCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("game_ad_strategy", Context.MODE_PRIVATE);
        if (!preferences.contains("win_count")) {
            Log.d("hhh", "第一次保存 win count");
            saveWinCount(context, GameStat.getInstance(context).getWinCount());
        }
        return preferences.getInt("win_count", 0);
    }
}
