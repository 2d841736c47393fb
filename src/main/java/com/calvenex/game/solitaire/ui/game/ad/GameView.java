package com.calvenex.game.solitaire.ui.game.ad;

import android.graphics.Rect;

import com.calvenex.game.solitaire.game.MoveRecord;
import com.calvenex.game.solitaire.game.UserSettings;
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
 * This is the board screen contract that the presenter drives. AdStrategy calls only isAdReady,
 * and it reads it again at each decision point instead of caching it.
 */
public interface GameView {
    void refreshBoard();

    Map<Card, CardView> getCardViewMap();

    boolean isAnimating();

    void showWinAnimation();

    void hideWinAnimation();

    void lockBoard();

    void showUndoState();

    void clearSelection();

    void showHintAnimation();

    void onBoardChanged();

    Rect getCardRect(CardView cardView);

    /**
     * Returns the area covered by cards, taken from cardView's position.
     */
    Rect getCardsRect(CardView cardView, List<Card> cards);

    void showStock(Calvenex game);

    void showGameWithDelay(Calvenex game, int delay);

    /**
     * position and index name the pile that visible hint copies fly to. When the cards are in
     * place the presenter's onMoveAnimationEnd gets position and tag back, so it can go on.
     */
    void animateMove(Calvenex game, MoveRecord dealMode, MoveType moveType, MoveAction.Pile position,
                     int index, int tag);

    void showGameWithAnimation(Calvenex game, boolean dealFourByFour);

    void showHistory(UserSettings history);

    void setCardImageListener(BackgroundImage.ImageRequest listener);

    void showCardHint(Card card);

    void showVictory(VictoryViewModel.ViewObject viewObject);

    void showTitle(String title);

    void showTableau(ArrayList<ArrayList<Card>> tableau);

    void showCards(List<Card> tableau);

    void animateCards(List<Card> cards, MoveAction.Pile pile, int index, int step, int total);

    void setSoundEnabled(boolean enabled);

    void setButtonsEnabled(boolean undo, boolean autoPlay);

    void showGame(Calvenex game);

    void showFoundation(UserSettings history);

    void showSubtitle(String subtitle);

    void showWaste(List<Card> wastes);

    void setTimerVisible(boolean isTimed);

    boolean isCardSelectable(CardView cardView);

    void setScore(int score);

    void setTime(String timeElapsed);

    void showDeck(List<Card> deck);

    void setUndoEnabled(boolean enabled);

    void setMoves(int moveCount);

    void setHintEnabled(boolean enabled);

    void setStars(int stars);

    void setAutoPlayEnabled(boolean enabled);

    void setGameNumber(int dealNumber);

    void setRedealEnabled(boolean enabled);

    CardView getTableauView(int index);

    void setMenuEnabled(boolean enabled);

    CardView getFoundationView(int index);

    void setDailyChallengeMark(boolean isDailyChallenge);

    void setBackground(int colorResource);

    void setCardBack(int imageResource);

    void showToast(int resId);

    void showMessage(int resId);

    void showSettings();

    void finishGame();

    /**
     * Read at the moment of each ad decision. A true result makes AdStrategy wait for onAdClosed
     * before it starts a game or shows the victory dialog.
     */
    boolean isAdReady();

    void restartGame();

    void showNewGameDialog();

    void showShareDialog();

    void showRateDialog();

    void showNewGameDialog2();

    boolean isLandscape();

    int getCardZone(Card card);

    int getCardIndex(Card card);

    int getWasteCount();

    int getStockCount();
}
