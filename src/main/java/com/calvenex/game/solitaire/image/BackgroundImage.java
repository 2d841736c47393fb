/*
 * A single catalogue of three theme kinds, built once on the application context: built-in items
 * with drawable ids and prices first, then the player's PNGs found in files/theme. Every item is
 * an inner-class instance sharing the catalogue's prefs, wallet and lists, so buying, choosing and
 * asking what is current all go through the "theme_image" preferences. The choice for a kind is
 * stored under the kind's name as the item's id, and a purchase under "bought_" plus the id.
 * Saving a bitmap writes a new file and appends an item to the list of its kind.
 */
package com.calvenex.game.solitaire.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.calvenex.game.solitaire.model.CoinWallet;
import com.verosastudio.solitaire.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The theme images: card faces, card backs and backgrounds, built in or made by the player. The
 * choice of each kind and the items bought are kept in the "theme_image" preferences; the player's
 * own images are PNG files in files/theme, named by kind and time.
 */
public class BackgroundImage {
    /**
     * Each kind name is the preference key for its choice, the prefix of saved file names, and the
     * tag in ImageItem that picks its list.
     */
    private static final String FACE = "card_face";
    private static final String BACK = "card_back";
    private static final String BACKGROUND = "background";

    private static BackgroundImage instance;

    private final SharedPreferences prefs;
    private final CoinWallet wallet;
    private final File dir;
    /**
     * The first item of each list is the default while nothing has been chosen, so the order here
     * matters.
     */
    private final List<CardFaceImage> cardFaces = new ArrayList<>();
    private final List<CardBackImage> cardBacks = new ArrayList<>();
    private final List<ImageRequest> backgrounds = new ArrayList<>();

    private BackgroundImage(Context context) {
        prefs = context.getSharedPreferences("theme_image", Context.MODE_PRIVATE);
        wallet = CoinWallet.getInstance(context);
        dir = new File(context.getFilesDir(), "theme");

        // A price of 0 means free; any other price is that many coins, taken by isPurchasable.
        cardFaces.add(new CardFaceImage("face_classic", "Classic", 0, R.drawable.theme_face_classic));
        cardFaces.add(new CardFaceImage("face_ivory", "Ivory", 100, R.drawable.theme_face_ivory));
        cardFaces.add(new CardFaceImage("face_sky", "Sky", 200, R.drawable.theme_face_sky));

        cardBacks.add(new CardBackImage("back_red", "Red", 0, R.drawable.theme_back_red));
        cardBacks.add(new CardBackImage("back_blue", "Blue", 0, R.drawable.theme_back_blue));
        cardBacks.add(new CardBackImage("back_green", "Green", 100, R.drawable.theme_back_green));
        cardBacks.add(new CardBackImage("back_purple", "Purple", 150, R.drawable.theme_back_purple));
        cardBacks.add(new CardBackImage("back_orange", "Orange", 200, R.drawable.theme_back_orange));
        cardBacks.add(new CardBackImage("back_black", "Black", 300, R.drawable.theme_back_black));

        backgrounds.add(new ImageRequest("bg_green", "Green felt", 0, R.drawable.theme_bg_green));
        backgrounds.add(new ImageRequest("bg_blue", "Blue", 0, R.drawable.theme_bg_blue));
        backgrounds.add(new ImageRequest("bg_red", "Red", 100, R.drawable.theme_bg_red));
        backgrounds.add(new ImageRequest("bg_purple", "Purple", 150, R.drawable.theme_bg_purple));
        backgrounds.add(new ImageRequest("bg_brown", "Brown", 200, R.drawable.theme_bg_brown));
        backgrounds.add(new ImageRequest("bg_grey", "Grey", 300, R.drawable.theme_bg_grey));

        // dir.list() returns null while the folder doesn't exist, e.g. before the first save.
        // Sorting the names keeps the files of one kind in time order as long as their times have
        // the same number of digits.
        String[] files = dir.list();
        if (files != null) {
            Arrays.sort(files);
            for (String name : files) {
                File file = new File(dir, name);
                // Only backs and backgrounds are matched, and files with other names are left out;
                // the file name becomes both the id and the name.
                if (name.startsWith(BACK)) {
                    cardBacks.add(new CardBackImage(name, name, 0, file));
                } else if (name.startsWith(BACKGROUND)) {
                    backgrounds.add(new ImageRequest(name, name, 0, file));
                }
            }
        }
    }

    public static synchronized BackgroundImage getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundImage(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns a fresh copy, so adding or removing items in it leaves the catalogue as it is; T
     * only sets the element type the caller sees.
     */
    @SuppressWarnings("unchecked")
    public <T extends ImageItem> List<T> getCardFaces() {
        return new ArrayList<>((List<T>) cardFaces);
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageItem> List<T> getCardBacks() {
        return new ArrayList<>((List<T>) cardBacks);
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageItem> List<T> getBackgrounds() {
        return new ArrayList<>((List<T>) backgrounds);
    }

    /** The current background, or the first one while none was chosen. */
    public ImageRequest getDefaultBackground() {
        return current(backgrounds);
    }

    public CardBackImage getSelectedCardBack() {
        return current(cardBacks);
    }

    public CardFaceImage getSelectedCardFace() {
        return current(cardFaces);
    }

    /**
     * Falls back to the first item. When the saved id matches no item (e.g. its file is gone), no
     * item is current and the first item is returned.
     */
    private static <T extends ImageItem> T current(List<T> items) {
        for (T item : items) {
            if (item.isCurrent()) {
                return item;
            }
        }
        return items.get(0);
    }

    /** Adds the player's own background; it is free and not yet chosen. */
    public ImageRequest saveBackground(Bitmap bitmap) {
        // id and name are null, so ImageItem takes both from the new file's name.
        ImageRequest image = new ImageRequest(null, null, 0, save(BACKGROUND, bitmap));
        backgrounds.add(image);
        return image;
    }

    /** Adds the player's own card back; it is free and not yet chosen. */
    public CardBackImage saveCardBack(Bitmap bitmap) {
        CardBackImage image = new CardBackImage(null, null, 0, save(BACK, bitmap));
        cardBacks.add(image);
        return image;
    }

    /** Each image gets a file of its own, so no cached copy of an older one is shown for it. */
    private File save(String kind, Bitmap bitmap) {
        // mkdirs creates files/theme on first use.
        dir.mkdirs();
        long time = System.currentTimeMillis();
        File file;
        // Adds a millisecond while the name is taken, so two saves in the same millisecond still
        // get different files.
        while ((file = new File(dir, kind + "_" + time + ".png")).exists()) {
            time++;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is rethrown unchecked, so the caller gets no item and nothing is
            // added to a list.
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * One theme image. Its model (a drawable resource id or a File) is what the image loader
     * draws.
     */
    public abstract class ImageItem {
        private final String id;
        private final String name;
        private final int price;
        private final Object model;
        private final String kind;

        ImageItem(String kind, String id, String name, int price, Object model) {
            this.kind = kind;
            // A null id is only allowed with a File model: the id becomes the file's name, such as
            // background_ followed by the time and .png.
            this.id = id != null ? id : ((File) model).getName();
            this.name = name != null ? name : this.id;
            this.price = price;
            this.model = model;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public Object getModel() {
            return model;
        }

        /** True while the item still has to be bought. */
        public boolean isPaid() {
            // An item with price 0 never has to be bought; a purchase is recorded under "bought_"
            // plus the id.
            return price > 0 && !prefs.getBoolean("bought_" + id, false);
        }

        /**
         * Buys the item: takes its price from the coin wallet and keeps it as bought. Returns
         * false, taking nothing, when the coins are short.
         */
        public boolean isPurchasable() {
            // Even a free or already bought item goes through applyChange, with a coin delta of
            // -price.
            boolean paid = wallet.applyChange(new CoinWallet.CoinChange() {
                @Override
                public int getCoinDelta() {
                    return -price;
                }
            });
            if (paid) {
                prefs.edit().putBoolean("bought_" + id, true).apply();
            }
            return paid;
        }

        /** Makes this the chosen item of its kind. */
        public void apply() {
            // Stored under the kind's name, so choosing one item replaces the earlier choice of
            // its kind; isCurrent reads the same key.
            prefs.edit().putString(kind, id).apply();
        }

        /** While nothing was chosen, the first item of the kind is current. */
        public boolean isCurrent() {
            // The kind picks the list whose first id is the default, e.g. face_classic for card
            // faces.
            List<? extends ImageItem> items = kind.equals(FACE) ? cardFaces : kind.equals(BACK) ? cardBacks : backgrounds;
            return id.equals(prefs.getString(kind, items.get(0).getId()));
        }

        @Override
        public boolean equals(Object o) {
            // Items are equal by kind and id; hashCode uses only the id, which agrees with this
            // because equal items share an id.
            return o instanceof ImageItem && ((ImageItem) o).kind.equals(kind) && ((ImageItem) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    /** A background. */
    public class ImageRequest extends ImageItem {
        ImageRequest(String id, String name, int price, Object model) {
            super(BACKGROUND, id, name, price, model);
        }
    }

    public class CardBackImage extends ImageItem {
        CardBackImage(String id, String name, int price, Object model) {
            super(BACK, id, name, price, model);
        }
    }

    public class CardFaceImage extends ImageItem {
        CardFaceImage(String id, String name, int price, Object model) {
            super(FACE, id, name, price, model);
        }
    }
}
