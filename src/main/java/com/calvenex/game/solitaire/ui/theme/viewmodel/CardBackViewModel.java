/*
 * Drives the card back picker. The choice lives in selectedBack, seeded from the store's selected
 * card back; loadItems marks the item equal to it as current and appends an EmptyItem. Tapping
 * marks a back seen through the shared card back ThemeOption. An unlocked pick only replaces
 * selectedBack, and saveBack is what applies it to the store. addCardBack saves a bitmap as a new
 * back and makes it the pending choice.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.calvenex.game.solitaire.event.SingleEvent;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeOption;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeSources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Card back picker. The choice is held in selectedBack until saveBack. The list ends with an empty
 * item that posts the pick-image event.
 */
public class CardBackViewModel extends BaseThemeViewModel<CardBackViewModel.CardBackItem> {
    private final BackgroundImage imageStore;
    private final SingleEvent<Object> pickImageEvent;
    private final ThemeOption themeSource;
    private BackgroundImage.CardBackImage selectedBack;
    /**
     * Set during loadItems to the item equal to selectedBack. When none matches, it keeps the item
     * from the previous load, or null.
     */
    private CardBackItem currentItem;

    @Override
    protected void applyItem(CardBackItem item) {
        applyCardBack(item);
    }

    @Override
    protected boolean selectItem(CardBackItem item) {
        return selectCardBack(item);
    }

    @Override
    protected CardBackItem getCurrentItem() {
        return findCurrent();
    }

    public CardBackViewModel(Application application) {
        super(application);
        pickImageEvent = new SingleEvent<>(true);
        themeSource = ThemeSources.getCardBackSource();

        imageStore = BackgroundImage.getInstance(application);
        // selectedBack must be non-null from here on, since loadItems and saveBack call methods on
        // it.
        selectedBack = imageStore.getSelectedCardBack();
        reload(false);
    }

    @Override
    protected List<CardBackItem> loadItems() {
        List<BackgroundImage.CardBackImage> list = imageStore.getCardBacks();
        List<CardBackItem> items = new ArrayList<>();
        for (BackgroundImage.CardBackImage image : list) {
            CardBackItem item = new CardBackItem(image);
            if (selectedBack.equals(image)) {
                currentItem = item;
            }
            items.add(item);
        }
        // Trailing entry for adding a custom card back
        items.add(new EmptyItem());
        return items;
    }

    protected CardBackItem findCurrent() {
        return currentItem;
    }

    protected void applyCardBack(CardBackItem item) {
        BackgroundImage.CardBackImage cardBack = item.getCardBack();
        // The EmptyItem has no card back, so nothing is marked seen.
        if (cardBack == null) {
            return;
        }
        themeSource.markSeen(cardBack.getId());
    }

    protected boolean selectCardBack(CardBackItem item) {
        // Returning false leaves the pending choice unchanged and reloads without posting a
        // selection.
        if (item instanceof EmptyItem) {
            pickImageEvent.post(new Object());
            return false;
        }

        // Because isApplied compares against selectedBack, the reload that follows shows this item
        // as applied.
        selectedBack = item.getCardBack();
        return true;
    }

    public LiveData<Object> getPickImageEvent() {
        return pickImageEvent;
    }

    public void addCardBack(Bitmap bitmap) {
        // The saved back becomes the pending choice, so loadItems finds it current and
        // reload(true) posts it as the selection. It is still applied only by saveBack.
        selectedBack = imageStore.saveCardBack(bitmap);
        reload(true);
    }

    public void saveBack(){
        selectedBack.apply();
    }

    /**
     * Placeholder with no card back: isNew, isApplied and isLocked are false and getPrice is 0.
     */
    public class EmptyItem extends CardBackItem {
        EmptyItem() {
            super(null);
        }
    }

    public class CardBackItem implements ThemeItem, Serializable {
        private final BackgroundImage.CardBackImage cardBack;

        CardBackItem(BackgroundImage.CardBackImage cardBack) {
            this.cardBack = cardBack;
        }

        @Override
        public BackgroundImage.ImageItem getImage() {
            return getCardBack();
        }

        /**
         * Looked up on every call, unlike background and face items, which read the mark once at
         * load.
         */
        public boolean isNew(){
            if (cardBack == null){
                return false;
            }

            String backId = cardBack.getId();
            return themeSource.isNew(backId);
        }

        /**
         * Compares with the in-memory choice, not the stored one, so before saveBack the applied
         * mark follows the last pick.
         */
        public boolean isApplied() {
            return cardBack != null && cardBack.equals(selectedBack);
        }

        public BackgroundImage.CardBackImage getCardBack() {
            return cardBack;
        }

        @Override
        public boolean isLocked() {
            return cardBack != null && cardBack.isPaid();
        }

        @Override
        public int getPrice() {
            return cardBack == null? 0 : cardBack.getPrice();
        }

    }
}
