/*
 * Checks magic purchases in MagicStoreDialog against the shared CoinWallet. wallet sets the
 * balance through applyChange deltas. buyPackOfSix opens the store, lays out its list so child
 * views exist, taps the third item and answers the confirm alert with result 1. Each test then
 * reads the coin and magic counts, and clearSingletons zeroes the wallet and hides the toast after
 * each test.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.util.ToastManager;
import com.verosastudio.solitaire.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MagicStoreDialogTest {

    /** Sets the wallet to the given coins and no magic. */
    private static CoinWallet wallet(int coins) {
        CoinWallet wallet = CoinWallet.getInstance(RuntimeEnvironment.getApplication());
        // applyChange takes deltas, not values, so the current counts are read first. For example,
        // from 120 coins and 3 magic, asking for 600 gives deltas of +480 and -3.
        int oldCoins = wallet.getCoinCountLiveData().getValue();
        int oldMagic = wallet.getMagicCountLiveData().getValue();
        wallet.applyChange(new CoinWallet.CoinChange() {
            @Override
            public int getCoinDelta() {
                return coins - oldCoins;
            }

            @Override
            public int getMagicDelta() {
                return -oldMagic;
            }
        });
        return wallet;
    }

    /** The wallet and the toast are process-wide singletons: leave them clear for the next test. */
    @After
    public void clearSingletons() {
        wallet(0);
        ToastManager.getInstance().hide();
    }

    /** Opens the store, taps the 6-magic pack (499 coins) and confirms the purchase alert. */
    private static MagicStoreDialog buyPackOfSix() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MagicStoreDialog dialog = Robolectric.buildActivity(MagicStoreDialog.class,
                new Intent(host, MagicStoreDialog.class).putExtra("from", "desk")).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView items = dialog.findViewById(R.id.rvItem);
        // Without a layout pass the RecyclerView has no child views, and getChildAt(2) would
        // return null.
        items.measure(0, 0);
        items.layout(0, 0, 600, 1000);
        items.getChildAt(2).performClick();
        Intent alert = shadowOf(dialog).getNextStartedActivityForResult().intent;
        // Returning result 1 to the alert confirms the purchase, which is when the wallet changes.
        shadowOf(dialog).receiveResult(alert, 1, null);
        return dialog;
    }

    @Test
    public void buyingMagicDebitsCoinsAndAddsMagic() {
        CoinWallet wallet = wallet(600);
        MagicStoreDialog dialog = buyPackOfSix();
        // 600 - 499 leaves 101 coins, and the pack adds 6 magic.
        assertEquals(101, (int) wallet.getCoinCountLiveData().getValue());
        assertEquals(6, (int) wallet.getMagicCountLiveData().getValue());
        // The count view is checked only after a simulated second, since it is updated after the
        // wallet is.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("6", ((TextView) dialog.findViewById(R.id.magicCountView)).getText().toString());
    }

    @Test
    public void buyingWithTooFewCoinsChangesNothing() {
        CoinWallet wallet = wallet(498);
        buyPackOfSix();
        // 498 is one coin short of 499, so both counts stay as set.
        assertEquals(498, (int) wallet.getCoinCountLiveData().getValue());
        assertEquals(0, (int) wallet.getMagicCountLiveData().getValue());
    }
}
