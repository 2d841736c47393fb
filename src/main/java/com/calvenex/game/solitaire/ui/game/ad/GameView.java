package com.calvenex.game.solitaire.ui.game.ad;

import android.graphics.Rect;

import com.calvenex.game.solitaire.game.DealMode;
import com.calvenex.game.solitaire.game.GameHistory;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.ui.game.mvp.MoveType;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.view.CardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is the board screen contract that the presenter drives. AdStrategy calls only
 * showInterstitialIfReady, and it calls it again at each decision point instead of caching it.
 */
public interface GameView {
    void cancelDealAnimation();

    Map<Card, CardView> getCardViewMap();

    boolean isInForeground();

    void showMagicStore();

    void showMagicStoreForHint();

    void hideHint();

    void showSettlementAnimation();

    void removeCardViews();

    void showBeginnerGuidance();

    void reloadCardImages();

    Rect getCardRect(CardView cardView);

    /**
     * Returns the area covered by cards, taken from cardView's position.
     */
    Rect getCardsRect(CardView cardView, List<Card> cards);

    void placeCards(Calvenex game);

    void moveTableauCards(Calvenex game, int duration);

    /**
     * position and index name the pile that visible hint copies fly to. When the cards are in
     * place the presenter's onMoveAnimationEnd gets position and tag back, so it can go on.
     */
    void animateMove(Calvenex game, DealMode move, MoveType moveType, MoveAction.Pile position,
                     int index, int tag);

    void startGame(Calvenex game, boolean dealFourByFour);

    void showThemeDialog(GameHistory history);

    void showBackground(BackgroundImage.ImageRequest image);

    void showCardHint(Card card);

    void showVictory(VictoryViewModel.ViewObject viewObject);

    void showMessageDialog(String message);

    void playDealAnimation(ArrayList<ArrayList<Card>> tableau);

    void shakeCards(List<Card> cards);

    void showHintStep(List<Card> cards, MoveAction.Pile pile, int index, int step, int total);

    void setAutoCompleteVisible(boolean visible);

    void showDailyChallengeDialog(boolean passed, boolean selectToday);

    void createCardViews(Calvenex game);

    void showSettingDialog(GameHistory history);

    void showToast(String message);

    void pulseHintCopies(List<Card> cards);

    void setLeftHanded(boolean leftHanded);

    boolean isCardSelectable(CardView cardView);

    void setCardFace(int face);

    void setCardBack(String cardBack);

    void showHintCopies(List<Card> cards);

    void setHintButtonEnabled(boolean enabled);

    void playSound(int id);

    void setCardsVisible(boolean visible);

    void showRateDialog(int stars);

    void setModeVisible(boolean visible);

    void showMode(int mode);

    void setUndoButtonEnabled(boolean enabled);

    CardView getTableauView(int index);

    void setTimeVisible(boolean visible);

    CardView getFoundationView(int index);

    void setMovesVisible(boolean visible);

    void setScreenOrientation(int orientation);

    void showTime(int time);

    void showMoves(int moves);

    void showScore(int score);

    void stackCardsOnStock();

    void removeAds();

    /**
     * Called at each ad decision: shows the interstitial if one is loaded and returns whether it
     * did. A true result makes AdStrategy wait for onAdClosed before it starts a game or shows the
     * victory dialog.
     */
    boolean showInterstitialIfReady();

    void pulsePlayButton();

    void showDrawHint();

    void showNoHintDialog();

    void showRecycleHint();

    void showNewGameDialog();

    boolean isLandscape();

    int getCardZone(Card card);

    int getCardIndex(Card card);

    int getWasteCount();

    int getStockCount();
}
