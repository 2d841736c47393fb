/*
 * Checks ThemeAddCoinDialog. Given a coin-count extra of 60, it shows that reward. Tapping done
 * disables the button, counts the coin display up by the reward over the following seconds, and
 * finishes with RESULT_OK.
 */
package com.calvenex.game.solitaire.ui.theme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.verosastudio.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeAddCoinDialogTest {

    @Before
    public void setUp() {
        // A debounced click at the end of an earlier test may have left clicks off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void doneCountsTheCoinsUpThenReturnsOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeAddCoinDialog.class).putExtra("coin-count", 60);
        ThemeAddCoinDialog dialog = Robolectric.buildActivity(ThemeAddCoinDialog.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // The number sits in the second child of the coin count view group.
        TextView count = (TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.coinCountView)).getChildAt(1);
        // The starting count is read from the view rather than assumed, so the later check only
        // needs the 60 added.
        int before = Integer.parseInt(count.getText().toString());
        assertEquals("60", ((TextView) dialog.findViewById(R.id.tvReward)).getText().toString());

        dialog.findViewById(R.id.vgDone).performClick();
        // Checked before any looper time passes, so the button must be disabled within the click
        // itself.
        assertFalse(dialog.findViewById(R.id.vgDone).isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // For example, a count of 10 must read 70 after three simulated seconds.
        assertEquals(String.valueOf(before + 60), count.getText().toString());
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
