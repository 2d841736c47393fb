/*
 * Backs the theme screen's tabs and coin display. select marks the chosen tab opened on its shared
 * ThemeOption and republishes a ThemeState for each of the three tabs, plus the selected type; the
 * constructor does this once for the card face tab. The coin balance comes straight from
 * CoinWallet. The add-coin control's visibility is fixed from ad readiness at construction. The
 * reward methods post events and add coins the same way the pickers' base class does.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.event.SingleEvent;
import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.analytics.Analytics2;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeOption;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeSources;

public class ThemeSelectionViewModel extends AndroidViewModel {
    /**
     * One state per tab; select replaces all three each time.
     */
    private final MutableLiveData<ThemeState> cardFaceState;
    private final MutableLiveData<ThemeState> cardBackState;
    private final MutableLiveData<ThemeState> backgroundState;
    private final MutableLiveData<ThemeType> selectedType;
    private final MutableLiveData<Boolean> addCoinVisible;
    private final SingleEvent<Integer> insufficientCoinsEvent;
    private final SingleEvent<Integer> rewardEvent;
    private final ThemeOption cardFaceSource;
    private final ThemeOption cardBackSource;
    private final ThemeOption backgroundSource;
    private final CoinWallet coinWallet;

    public ThemeSelectionViewModel(Application application) {
        super(application);
        cardFaceState = new MutableLiveData<>();
        cardBackState = new MutableLiveData<>();
        backgroundState = new MutableLiveData<>();
        selectedType = new MutableLiveData<>();
        addCoinVisible = new MutableLiveData<>();
        insufficientCoinsEvent = new SingleEvent<>(true);
        rewardEvent = new SingleEvent<>(true);

        cardFaceSource = ThemeSources.getCardFaceSource();
        cardBackSource = ThemeSources.getCardBackSource();
        backgroundSource = ThemeSources.getBackgroundSource();
        coinWallet = CoinWallet.getInstance(application);
        // Starts on the card face tab, which also marks the card face tab opened.
        applyDefaults();
    }

    private void applyDefaults() {
        select(ThemeType.CARD_FACE);
        // addCoinVisible records whether an ad was ready at construction. Nothing shown here
        // updates it later.
        addCoinVisible.setValue(AdManager.getInstance().isAdReady());
    }

    /**
     * Marks only the chosen tab opened, then republishes all three tab states so that exactly
     * one is selected.
     */
    public void select(ThemeType type) {
        // type must not be null: switching on null throws before any tab is marked or any state is
        // published.
        switch (type){
            case CARD_FACE:{
                cardFaceSource.markTabOpened();
                break;
            }
            case CARD_BACK:{
                cardBackSource.markTabOpened();
                break;
            }
            case BACKGROUND:{
                backgroundSource.markTabOpened();
                break;
            }
        }

        // The hasNew flag carries isCustomized, read after the mark above.
        cardFaceState.setValue(new ThemeState(type.equals(ThemeType.CARD_FACE), cardFaceSource.isCustomized()));
        cardBackState.setValue(new ThemeState(type.equals(ThemeType.CARD_BACK), cardBackSource.isCustomized()));
        backgroundState.setValue(new ThemeState(type.equals(ThemeType.BACKGROUND), backgroundSource.isCustomized()));
        // Set after the three states, so an observer of the type sees them already updated.
        selectedType.setValue(type);
    }

    public LiveData<ThemeState> getCardFaceState() {
        return cardFaceState;
    }

    public LiveData<ThemeState> getCardBackState() {
        return cardBackState;
    }

    public LiveData<ThemeState> getBackgroundState() {
        return backgroundState;
    }

    public LiveData<ThemeType> getSelectedType() {
        return selectedType;
    }

    public LiveData<Integer> getCoinBalance() {
        // Returns the wallet's own LiveData, so changes made through the wallet, such as
        // grantRewardCoins, show here without this class republishing.
        return coinWallet.getCoinCountLiveData();
    }

    public MutableLiveData<Boolean> getAddCoinVisible() {
        return addCoinVisible;
    }

    public SingleEvent<Integer> getInsufficientCoins() {
        return insufficientCoinsEvent;
    }

    public SingleEvent<Integer> getRewardEvent() {
        return rewardEvent;
    }

    public void onCoinCountClicked() {
        // Unboxes the flag set in applyDefaults. If an ad was ready at construction, a tap posts
        // 60 on insufficientCoinsEvent; otherwise nothing happens.
        if (addCoinVisible.getValue()) {
            insufficientCoinsEvent.post(60);
        }
    }

    public final void onRewardEarned(boolean complete) {
        // Only a completed reward logs and posts 60. An incomplete one does nothing, and no coins
        // are added until grantRewardCoins runs.
        if (complete) {
            Analytics2.logReward();
            rewardEvent.post(60);
        }
    }

    public final void grantRewardCoins() {
        // Each call applies a new change of 60 coins. It does not consult rewardEvent, so pairing
        // it with a completed reward is left to the caller.
        coinWallet.applyChange(new CoinWallet.CoinChange() {
            @Override
            public int getAmount() {
                return 60;
            }
        });
    }

    public enum ThemeType {
        CARD_FACE, CARD_BACK, BACKGROUND,
    }

    /**
     * An immutable snapshot per tab; select builds new ones instead of changing these.
     */
    public class ThemeState {
        private final boolean selected;
        private final boolean hasNew;

        ThemeState(boolean selected, boolean hasNew) {
            this.selected = selected;
            this.hasNew = hasNew;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean hasNew() {
            return hasNew;
        }
    }
}
