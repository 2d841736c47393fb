/*
 * Robolectric tests of the BackgroundImage catalogue: buying a priced card back with CoinWallet
 * coins, and saving bitmaps as the player's own backs. BackgroundImage is a static singleton, so
 * its instance field is cleared by reflection. getInstance then builds a fresh catalogue from what
 * preferences and files hold, which is how survival across a restart is checked.
 */
package com.calvenex.game.solitaire.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.calvenex.game.solitaire.model.CoinWallet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundImageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared before each test so a catalogue built under an earlier test's Application is not
        // reused.
        ReflectionHelpers.setStaticField(BackgroundImage.class, "instance", null);
    }

    /** A restart: the catalogue is read again from preferences and files. */
    private BackgroundImage restart() {
        ReflectionHelpers.setStaticField(BackgroundImage.class, "instance", null);
        return BackgroundImage.getInstance(app);
    }

    @Test
    public void buyingIsRefusedWithoutEnoughCoinsAndKeptOnceDone() {
        CoinWallet wallet = CoinWallet.getInstance(app);
        // The current balance is read so the delta below can set it to exactly one coin under the
        // price.
        int coins = wallet.getCoinCountLiveData().getValue();
        List<BackgroundImage.CardBackImage> backs = BackgroundImage.getInstance(app).getCardBacks();
        BackgroundImage.CardBackImage black = backs.get(5);
        wallet.applyChange(new CoinWallet.CoinChange() {
            @Override
            public int getCoinDelta() {
                // For example, a price of 300 and a balance of 50 give a delta of 249, leaving
                // 299.
                return black.getPrice() - 1 - coins;
            }
        });

        // One coin short: the back is not purchasable, and isPaid stays true while it is unbought.
        assertFalse(black.isPurchasable());
        assertTrue(black.isPaid());
        assertEquals(black.getPrice() - 1, (int) wallet.getCoinCountLiveData().getValue());

        // After this change with an amount of 1, the back reports purchasable and the balance
        // reads 0.
        wallet.applyChange(new CoinWallet.CoinChange() {
            @Override
            public int getAmount() {
                return 1;
            }
        });
        assertTrue(black.isPurchasable());
        assertEquals(0, (int) wallet.getCoinCountLiveData().getValue());
        // restart rebuilds from storage, so this checks what was stored, not the object in memory.
        assertFalse(restart().getCardBacks().get(5).isPaid());
        // Bought is not chosen: the first free back stays in use.
        assertEquals("back_red", restart().getSelectedCardBack().getId());
    }

    @Test
    public void ownImagesGetTheirOwnFilesAndStayAfterARestart() {
        BackgroundImage images = BackgroundImage.getInstance(app);
        // A 4x6 bitmap is enough, since only the files and catalogue entries matter here.
        Bitmap bitmap = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        BackgroundImage.CardBackImage first = images.saveCardBack(bitmap);
        BackgroundImage.CardBackImage second = images.saveCardBack(bitmap);
        // Saving the same bitmap twice must still give two distinct files as models.
        assertNotEquals(first.getModel(), second.getModel());
        assertTrue(((File) second.getModel()).isFile());
        assertFalse(second.isPaid());
        // apply selects the second back, and that choice must be read back after the restart.
        second.apply();

        BackgroundImage again = restart();
        List<BackgroundImage.CardBackImage> backs = again.getCardBacks();
        // Eight backs after the restart include both saved ones; the catalogue also lists six
        // backgrounds.
        assertEquals(8, backs.size());
        assertEquals(second, again.getSelectedCardBack());
        assertEquals(6, again.<BackgroundImage.ImageRequest>getBackgrounds().size());
    }
}
