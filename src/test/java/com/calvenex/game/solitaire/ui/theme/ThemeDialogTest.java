/*
 * Drives ThemeDialog and its card-face, card-back and background tabs against the shared
 * singletons it reads and writes. CoinWallet supplies prices, BackgroundImage the chosen images,
 * ThemeSources the new-item red points, and the ad stack the reward video. setUp clears those
 * singletons by reflection and sets up AppVersion and the ads again with serving off, so each test
 * starts from stored preferences alone. Helpers open the dialog and idle the looper, click a view,
 * and lay out a tab's RecyclerView at 900 by 2000 so that the tile at a given adapter position
 * exists before it is tapped.
 */
package com.calvenex.game.solitaire.ui.theme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.ad.TestAds;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeSources;
import com.calvenex.game.solitaire.util.AppVersion;
import com.calvenex.game.solitaire.util.ToastManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.soundcloud.android.crop.CropImageActivity;
import com.verosastudio.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeDialogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A debounced click at the end of an earlier test may have left clicks off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Under this Config the manifest's App is not the application, so App.appContext is
        // pointed at the test application by hand.
        ReflectionHelpers.setStaticField(App.class, "appContext", app);
        // The singletons would keep the previous test's preferences and toast.
        ReflectionHelpers.setStaticField(BackgroundImage.class, "instance", null);
        ReflectionHelpers.setStaticField(ToastManager.class, "instance", null);
        // The shared view-model factory is dropped as well, so it is made again for this test's
        // application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        for (String field : new String[]{"cardFaceSource", "cardBackSource", "backgroundSource"}) {
            ReflectionHelpers.setStaticField(ThemeSources.class, field, null);
        }
        // TestAds.init(false) comes before AdManager.init; the reward test repeats the same order
        // with true.
        AppVersion.init(app);
        TestAds.init(false);
        AdManager.init(app);
    }

    @After
    public void tearDown() {
        // serve is static, so it is switched off after every test.
        MobileAds.serve = false;
    }

    /** Sets the wallet to the given coins. */
    private CoinWallet wallet(int coins) {
        CoinWallet wallet = CoinWallet.getInstance(app);
        // The coin delta is taken from the current balance: from 40 coins, wallet(150) applies
        // +110.
        int old = wallet.getCoinCountLiveData().getValue();
        wallet.applyChange(new CoinWallet.CoinChange() {
            @Override
            public int getCoinDelta() {
                return coins - old;
            }
        });
        return wallet;
    }

    private ActivityController<ThemeDialog> open() {
        ActivityController<ThemeDialog> controller =
                Robolectric.buildActivity(ThemeDialog.class, new Intent(app, ThemeDialog.class)).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static void click(ThemeDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The tile at position in the tab's list, laid out afresh. */
    private static View tile(ThemeDialog dialog, String tab, int position) {
        // The tab's fragment must exist and have a view, so its tab is opened first, or is the
        // default one; requireView throws otherwise.
        RecyclerView list = dialog.getSupportFragmentManager().findFragmentByTag(tab).requireView().findViewById(R.id.rvContent);
        // An exact measure and layout lay the list out anew, so the holder for the position is
        // bound; a position past the laid-out rows gives a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(ThemeDialog dialog, String tab, int position) {
        tile(dialog, tab, position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensOnCardFacesAndSwitchesTabs() {
        ThemeDialog dialog = open().get();
        for (int id : new int[]{R.id.coinCountView, R.id.ivCardFace, R.id.ivCardFaceRedPoint, R.id.ivCardBack,
                R.id.ivCardBackRedPoint, R.id.ivContent, R.id.ivBackgroundRedPoint, R.id.dialog}) {
            assertNotNull(dialog.findViewById(id));
        }
        // Card faces are the tab selected when the dialog opens.
        assertTrue(dialog.findViewById(R.id.ivCardFace).isSelected());
        assertTrue(dialog.getSupportFragmentManager().findFragmentByTag("card_face").isVisible());

        // Switching tabs moves the selected state and hides the previous fragment, which is still
        // found by its tag.
        click(dialog, R.id.ivContent);
        assertTrue(dialog.findViewById(R.id.ivContent).isSelected());
        assertFalse(dialog.findViewById(R.id.ivCardFace).isSelected());
        assertTrue(dialog.getSupportFragmentManager().findFragmentByTag("background").isVisible());
        assertFalse(dialog.getSupportFragmentManager().findFragmentByTag("card_face").isVisible());
    }

    @Test
    public void chosenBackgroundAndCardBackAreWhatTheGameReads() {
        ActivityController<ThemeDialog> controller = open();
        ThemeDialog dialog = controller.get();
        click(dialog, R.id.ivContent);
        // Position 1 in both lists is the blue item, as the ids read back below show.
        tap(dialog, "background", 1);
        click(dialog, R.id.ivCardBack);
        tap(dialog, "card_back", 1);
        // The card back is kept when the tab goes away.
        controller.pause();

        // Dropping the instance makes BackgroundImage load again from stored preferences, so the
        // choices must have been saved and not only held in memory.
        ReflectionHelpers.setStaticField(BackgroundImage.class, "instance", null);
        BackgroundImage images = BackgroundImage.getInstance(app);
        assertEquals("bg_blue", images.getDefaultBackground().getId());
        assertEquals("back_blue", images.getSelectedCardBack().getId());
    }

    @Test
    public void buyingTakesTheCoinsAndIsRefusedWhenTheyAreShort() {
        // 150 coins are enough for red at 100, and the 50 left after it are too few for purple at
        // 150.
        CoinWallet wallet = wallet(150);
        ThemeDialog dialog = open().get();
        click(dialog, R.id.ivContent);

        // Red costs 100: the purchase is asked for, and confirming it buys and applies it.
        tap(dialog, "background", 2);
        Intent alert = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(AlertDialog.class.getName(), alert.getComponent().getClassName());
        // Result 1 is the confirming answer, after which the wallet must hold 150 - 100 = 50.
        shadowOf(dialog).receiveResult(alert, 1, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(50, (int) wallet.getCoinCountLiveData().getValue());
        BackgroundImage.ImageRequest red = BackgroundImage.getInstance(app).getDefaultBackground();
        assertEquals("bg_red", red.getId());
        // Once bought, red is no longer marked paid, and PurchaseImageDialog is started.
        assertFalse(red.isPaid());
        assertEquals(PurchaseImageDialog.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // Cleared so the null check below sees only starts caused by the purple tap.
        shadowOf(dialog).clearNextStartedActivities();

        // Purple costs 150: nothing is asked for, taken or applied.
        tap(dialog, "background", 3);
        // With 50 coins against a price of 150, not even the alert is started.
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertEquals(50, (int) wallet.getCoinCountLiveData().getValue());
        assertEquals("bg_red", BackgroundImage.getInstance(app).getDefaultBackground().getId());
    }

    @Test
    public void redPointsGoWhenTheTabIsOpenedAndNewTagsWhenTheItemIsTapped() {
        wallet(0);
        ThemeDialog dialog = open().get();
        // Faces opened first; backs and backgrounds still have new items.
        assertEquals(View.GONE, dialog.findViewById(R.id.ivCardFaceRedPoint).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivCardBackRedPoint).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivBackgroundRedPoint).getVisibility());

        // Opening the back tab clears its red point and its source's new state, while the
        // background source still has new items.
        click(dialog, R.id.ivCardBack);
        assertEquals(View.GONE, dialog.findViewById(R.id.ivCardBackRedPoint).getVisibility());
        assertFalse(ThemeSources.getCardBackSource().hasNew());
        assertTrue(ThemeSources.getBackgroundSource().hasNew());

        // Orange (position 4) is new: its tag stays after the tab was opened, until it is tapped.
        assertEquals(View.VISIBLE, tile(dialog, "card_back", 4).findViewById(R.id.ivNewTag).getVisibility());
        assertEquals(View.VISIBLE, tile(dialog, "card_back", 5).findViewById(R.id.ivNewTag).getVisibility());
        // Tapping position 4 clears only its own tag, which becomes INVISIBLE, not GONE; position
        // 5 keeps its tag.
        tap(dialog, "card_back", 4);
        assertEquals(View.INVISIBLE, tile(dialog, "card_back", 4).findViewById(R.id.ivNewTag).getVisibility());
        assertEquals(View.VISIBLE, tile(dialog, "card_back", 5).findViewById(R.id.ivNewTag).getVisibility());
    }

    @Test
    public void watchedRewardVideoGivesSixtyCoinsOnceTheAddCoinDialogCloses() {
        CoinWallet wallet = wallet(10);
        // Ads are set up again with serving on, and the looper is idled so any posted ad setup
        // runs before the dialog opens.
        TestAds.init(true);
        AdManager.init(app);
        shadowOf(getMainLooper()).idle();
        ThemeDialog dialog = open().get();

        click(dialog, R.id.coinCountView);
        // Tapping the coins starts a prompt; answering it with 1 goes on to the reward video.
        shadowOf(dialog).receiveResult(shadowOf(dialog).getNextStartedActivityForResult().intent, 1, null);
        RewardedVideoAd video = MobileAds.a(app);
        // earn followed by close reproduces a fully watched video: the reward comes before the ad
        // closes.
        video.earn();
        video.close();
        shadowOf(getMainLooper()).idle();
        Intent addCoin = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(ThemeAddCoinDialog.class.getName(), addCoin.getComponent().getClassName());
        // The coins are not added yet; the wallet still holds 10 while ThemeAddCoinDialog is open.
        assertEquals(10, (int) wallet.getCoinCountLiveData().getValue());

        shadowOf(dialog).receiveResult(addCoin, Activity.RESULT_OK, null);
        // RESULT_OK from the add-coin dialog credits the 60, giving 10 + 60 = 70.
        assertEquals(70, (int) wallet.getCoinCountLiveData().getValue());
    }

    @Test
    public void addTilesPickFromTheSharedPhotos() {
        // The read permission is granted up front, so the add tiles go straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ThemeDialog dialog = open().get();
        click(dialog, R.id.ivContent);
        // The add tile follows the built-in items: position 6 for backgrounds and, for card backs,
        // the number of card backs.
        tap(dialog, "background", 6);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(dialog).getNextStartedActivityForResult().intent.getData());
        click(dialog, R.id.ivCardBack);
        tap(dialog, "card_back", BackgroundImage.getInstance(app).getCardBacks().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(dialog).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void ownPhotoIsPickedCroppedAndBecomesTheBackground() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 9 by 16 PNG in the cache directory is what the picker returns.
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemeDialog dialog = open().get();
        click(dialog, R.id.ivContent);

        // The add tile follows the six built-in backgrounds.
        tap(dialog, "background", 6);
        Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker answers with the photo's file URI, which leads to the crop screen being
        // started.
        shadowOf(dialog).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop output URI is read from the start intent and the photo is moved there, since
        // the crop activity is never built here; its result carries the same URI back.
        Uri output = crop.getParcelableExtra("output");
        photo.renameTo(new File(output.getPath()));
        shadowOf(dialog).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", output));
        shadowOf(getMainLooper()).idle();

        BackgroundImage.ImageRequest own = BackgroundImage.getInstance(app).getDefaultBackground();
        // The new background's model is an existing file, and the list grows from six built-in
        // backgrounds to seven.
        assertTrue(((File) own.getModel()).isFile());
        assertEquals(7, BackgroundImage.getInstance(app).getBackgrounds().size());
    }
}
