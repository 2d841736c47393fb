/*
 * Checks that SettlementAnimDialog shows the coin image prepared by preload, then finishes with no
 * input once three simulated seconds pass on the main looper.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.verosastudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettlementAnimDialogTest {

    @Test
    public void playsThePreloadedCoinAndClosesItself() {
        // preload runs on the application before the dialog is built, the order the test relies
        // on.
        SettlementAnimDialog.preload(RuntimeEnvironment.getApplication());
        SettlementAnimDialog dialog = Robolectric.buildActivity(SettlementAnimDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), SettlementAnimDialog.class)).setup().get();
        ImageView coin = dialog.findViewById(R.id.iv_settlement);
        // The cast needs the coin view's drawable to be a BitmapDrawable, and the check then needs
        // a bitmap behind it.
        assertNotNull(((BitmapDrawable) coin.getDrawable()).getBitmap());

        // No view is tapped; the dialog must close on its own within three simulated seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(dialog.isFinishing());
    }
}
