/*
 * Drives the background picker on top of BaseThemeViewModel. loadItems turns the store's
 * backgrounds into items, remembers the one that reports isCurrent, and appends an EmptyItem.
 * Tapping an item marks it seen through the shared background ThemeOption. An unlocked pick is
 * applied to the store at once, while the empty item only fires the pick-image event.
 * addBackground saves a chosen bitmap, applies it and reloads with the selection republished.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.calvenex.game.solitaire.event.SingleEvent;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeOption;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeSources;

import java.util.ArrayList;
import java.util.List;

/**
 * Background picker. The list ends with an empty item that posts the pick-image event instead of
 * applying anything.
 */
public class BackgroundViewModel extends BaseThemeViewModel<BackgroundViewModel.BackgroundItem> {
    private final BackgroundImage imageStore;
    private final SingleEvent<Object> pickImageEvent;
    private final ThemeOption themeSource;
    /**
     * Set by loadItems. If no background reports isCurrent, it keeps the item from an earlier
     * load, or stays null on the first load.
     */
    private BackgroundItem currentItem;

    @Override
    protected void applyItem(BackgroundItem item) {
        applyBackground(item);
    }

    @Override
    protected boolean selectItem(BackgroundItem item) {
        return selectBackground(item);
    }

    @Override
    protected BackgroundItem getCurrentItem() {
        return findCurrent();
    }

    public BackgroundViewModel(Application application) {
        super(application);
        pickImageEvent = new SingleEvent<>(true);
        themeSource = ThemeSources.getBackgroundSource();

        imageStore = BackgroundImage.getInstance(application);
        // Builds the first list without posting a selection, so at construction observers get
        // items but no selected event.
        reload(false);
    }

    @Override
    protected List<BackgroundItem> loadItems() {
        List<BackgroundImage.ImageRequest> list = imageStore.getBackgrounds();
        List<BackgroundItem> items = new ArrayList<>();
        for (BackgroundImage.ImageRequest image : list) {
            // The NEW mark is read once per load, so it stays fixed until the next reload.
            BackgroundItem item = new BackgroundItem(image, themeSource.isNew(image.getId()));
            if (image.isCurrent()) {
                currentItem = item;
            }
            items.add(item);
        }
        // Trailing entry for adding a custom background
        items.add(new EmptyItem());
        return items;
    }

    protected BackgroundItem findCurrent() {
        return currentItem;
    }

    protected void applyBackground(BackgroundItem item) {
        BackgroundImage.ImageRequest background = item.getBackground();
        // The EmptyItem has no background, so tapping it marks nothing seen.
        if (background == null) {
            return;
        }
        themeSource.markSeen(background.getId());
    }

    protected boolean selectBackground(BackgroundItem item) {
        // Returning false makes the base class reload without posting a selection, since nothing
        // has been chosen yet.
        if (item instanceof EmptyItem) {
            pickImageEvent.post(new Object());
            return false;
        }

        // Unlike card backs and faces, a background takes effect here, with no separate save step.
        item.getBackground().apply();
        return true;
    }

    public LiveData<Object> getPickImageEvent() {
        return pickImageEvent;
    }

    public void addBackground(Bitmap bitmap) {
        // The saved image is applied before reload, so the rebuilt list and the selection posted
        // by reload(true) come from the isCurrent scan in loadItems after the change.
        imageStore.saveBackground(bitmap).apply();
        reload(true);
    }

    /**
     * Placeholder with no background: isApplied and isLocked are false and getPrice is 0.
     */
    public class EmptyItem extends BackgroundItem {
        EmptyItem() {
            super(null, false);
        }
    }

    public class BackgroundItem implements ThemeItem {
        private final BackgroundImage.ImageRequest background;
        private final boolean isNew;

        BackgroundItem(BackgroundImage.ImageRequest background, boolean isNew) {
            this.background = background;
            this.isNew = isNew;
        }

        @Override
        public BackgroundImage.ImageItem getImage() {
            return getBackground();
        }

        public boolean isApplied() {
            return background != null && background.isCurrent();
        }

        public BackgroundImage.ImageRequest getBackground() {
            return background;
        }

        @Override
        public boolean isLocked() {
            return background != null && background.isPaid();
        }

        @Override
        public int getPrice() {
            return background == null ? 0 : background.getPrice();
        }

        public boolean isNew() {
            return isNew;
        }
    }
}
