/*
 * Runs the shared flow for the theme pickers. Subclasses supply the item list, the current item
 * and what tapping or choosing an item does; this class handles the coin check, LiveData
 * publishing and rewards. select always calls applyItem first. A locked item is then either parked
 * in purchasedItem for purchase or turned into an insufficient-coins or purchase-required event.
 * An unlocked item goes through selectItem and a reload. purchase later finishes a parked item,
 * and onRewardEarned and grantRewardCoins handle the ad reward.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.event.SingleEvent;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.analytics.Analytics;
import com.calvenex.game.solitaire.analytics.Analytics2;
import com.calvenex.game.solitaire.util.AppVersion;

import java.util.List;

public abstract class BaseThemeViewModel<ITEM extends BaseThemeViewModel.ThemeItem> extends AndroidViewModel {
    private final MutableLiveData<List<ITEM>> items;
    private final SingleEvent<ITEM> selectedItem;
    /**
     * Plain LiveData rather than an event, so the parked item stays until purchase reads it. Only
     * the next affordable locked tap replaces it.
     */
    private final MutableLiveData<ITEM> purchasedItem;
    private final SingleEvent<ITEM> appliedItem;
    private final SingleEvent<ITEM> unlockedItem;
    private final SingleEvent<Integer> insufficientCoinsEvent;
    private final SingleEvent<Integer> rewardEvent;
    private final SingleEvent<ITEM> purchaseRequiredItem;
    private final CoinWallet coinWallet;
    private final AdManager rewardPolicy;

    protected abstract void applyItem(ITEM item);

    protected abstract boolean selectItem(ITEM item);

    protected abstract List<ITEM> loadItems();

    protected abstract ITEM getCurrentItem();

    public BaseThemeViewModel(Application application) {
        super(application);
        items = new MutableLiveData<>();
        selectedItem = new SingleEvent<>();
        purchasedItem = new MutableLiveData<>();
        appliedItem = new SingleEvent<>(true);
        unlockedItem = new SingleEvent<>(true);
        insufficientCoinsEvent = new SingleEvent<>(true);
        rewardEvent = new SingleEvent<>(true);
        purchaseRequiredItem = new SingleEvent<>(true);

        coinWallet = CoinWallet.getInstance(application);
        rewardPolicy = AdManager.getInstance();
    }

    /**
     * Every state change reloads the list. The selection event is posted only when asked, using
     * whatever getCurrentItem returns after loadItems, which may be null.
     */
    private void publishState(boolean publishSelection) {
        items.setValue(loadItems());

        if (publishSelection) {
            selectedItem.post(getCurrentItem());
        }
    }

    public final LiveData<List<ITEM>> getItems() {
        return items;
    }

    public LiveData<ITEM> getSelectedItem() {
        return selectedItem;
    }

    public final LiveData<ITEM> getAppliedItem() {
        return appliedItem;
    }

    public final LiveData<ITEM> getUnlockedItem() {
        return unlockedItem;
    }

    public final LiveData<Integer> getInsufficientCoins(){
        return insufficientCoinsEvent;
    }

    public final LiveData<Integer> getRewardEvent(){
        return rewardEvent;
    }

    public final LiveData<ITEM> getPurchaseRequired(){
        return purchaseRequiredItem;
    }

    public final void select(ITEM item) {
        applyItem(item);

        if (item.isLocked()) {
            final int price = item.getPrice();
            final Integer balance = coinWallet.getCoinCountLiveData().getValue();
            // The coin balance must already be loaded; a null balance throws instead of counting
            // as zero.
            if (balance == null) {
                throw new NullPointerException("balance == null");
            }
            // Example: with price 100, a balance of 120 parks the item and posts it as applied. A
            // balance of 80 posts 60 on insufficientCoinsEvent if an ad is ready, and otherwise
            // posts the item on purchaseRequiredItem.
            if (balance >= price) {
                purchasedItem.setValue(item);
                appliedItem.post(item);
            } else {
                if (rewardPolicy.isAdReady())
                    insufficientCoinsEvent.post(60);
                else
                    purchaseRequiredItem.post(item);
            }
            // Locked items never reach selectItem here, so the list is rebuilt without a selection
            // event.
            publishState(false);
        } else {
            publishItem(item);
        }
    }

    private void publishItem(ITEM item) {
        publishState(selectItem(item));
    }

    /**
     * Needs an earlier affordable locked tap in select; otherwise purchasedItem is empty and this
     * throws. Without permission, or when the image is not purchasable, it returns with no log, no
     * selection and no unlock event.
     */
    public final void purchase(boolean hasPermission) {
        ITEM item = purchasedItem.getValue();
        if (item == null)
            throw new RuntimeException("purchase card face == null");
        if (!hasPermission)
            return;
        BackgroundImage.ImageItem image = item.getImage();
        if (!image.isPurchasable())
            return;
        Analytics.logPurchase(image, AppVersion.getInstallVersion() >= 32);
        // Goes through selectItem like an unlocked tap, then posts the unlocked event.
        publishItem(item);
        unlockedItem.post(item);
    }

    public final void onRewardEarned(boolean complete) {
        if (complete) {
            Analytics2.logReward();
            rewardEvent.post(60);
        }
    }

    public final void grantRewardCoins() {
        coinWallet.applyChange(new CoinWallet.CoinChange() {
            @Override
            public int getAmount() {
                return 60;
            }
        });
    }

    protected final void reload(boolean publishSelection) {
        publishState(publishSelection);
    }

    public interface ThemeItem<IMG extends BackgroundImage.ImageItem> {
        boolean isLocked();

        int getPrice();

        IMG getImage();
    }
}
