/*
 * Drives the card face picker. selectedFace starts from the store's selected face. loadItems
 * builds one item per face, reads each NEW mark once, and remembers the item equal to
 * selectedFace. Tapping marks a face seen. Every unlocked pick replaces selectedFace and
 * republishes it as the selection, and saveFace applies it to the store. There is no trailing
 * empty item and no custom image path.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;

import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeOption;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeSources;

import java.util.ArrayList;
import java.util.List;

public class CardFaceViewModel extends BaseThemeViewModel<CardFaceViewModel.CardFaceItem> {
    private final BackgroundImage imageStore;
    private BackgroundImage.CardFaceImage selectedFace;
    private final ThemeOption themeSource;
    /**
     * Set when a loaded face equals selectedFace. If none does, it keeps the item from the
     * previous load, or null.
     */
    private CardFaceItem currentItem;

    @Override
    protected void applyItem(CardFaceItem item) {
        applyCardFace(item);
    }

    @Override
    protected boolean selectItem(CardFaceItem item) {
        return selectCardFace(item);
    }

    @Override
    protected CardFaceItem getCurrentItem() {
        return findCurrent();
    }

    public CardFaceViewModel(Application application) {
        super(application);
        imageStore = BackgroundImage.getInstance(application);
        themeSource = ThemeSources.getCardFaceSource();

        selectedFace = imageStore.getSelectedCardFace();
        reload(false);
    }

    @Override
    protected List<CardFaceItem> loadItems() {
        List<BackgroundImage.CardFaceImage> list = imageStore.getCardFaces();
        List<CardFaceItem> items = new ArrayList<>();
        for (BackgroundImage.CardFaceImage image : list) {
            boolean isNew = themeSource.isNew(image.getId());
            CardFaceItem item = new CardFaceItem(image, isNew);
            if (image.equals(selectedFace)) {
                currentItem = item;
            }
            items.add(item);
        }
        return items;
    }

    protected CardFaceItem findCurrent() {
        return currentItem;
    }

    protected void applyCardFace(CardFaceItem item) {
        BackgroundImage.CardFaceImage cardFace = item.getCardFace();
        if (cardFace == null) return;
        themeSource.markSeen(cardFace.getId());
    }

    protected boolean selectCardFace(CardFaceItem item) {
        selectedFace = item.getCardFace();
        // Always true, so the reload that follows finds this face current and posts its item as
        // the selection.
        return true;
    }

    public void saveFace(){
        // Until this runs, the store keeps its previous face, while isApplied already reflects the
        // pending pick.
        selectedFace.apply();
    }

    /**
     * Unlike the other pickers' items, these read cardFace without a null check, since every item
     * wraps a face from the loaded list.
     */
    public class CardFaceItem implements ThemeItem {
        private final BackgroundImage.CardFaceImage cardFace;
        private final boolean isNew;

        CardFaceItem(BackgroundImage.CardFaceImage cardFace, boolean isNew) {
            this.cardFace = cardFace;
            this.isNew = isNew;
        }

        @Override
        public BackgroundImage.ImageItem getImage() {
            return getCardFace();
        }

        public boolean isNew() {
            return isNew;
        }

        public boolean isApplied() {
            return cardFace.equals(selectedFace);
        }

        @Override
        public int getPrice() {
            return cardFace.getPrice();
        }

        public BackgroundImage.CardFaceImage getCardFace() {
            return cardFace;
        }

        @Override
        public boolean isLocked() {
            return cardFace.isPaid();
        }
    }
}
