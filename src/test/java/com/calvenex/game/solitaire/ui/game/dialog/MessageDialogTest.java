/*
 * Drives MessageDialog from start to close. A plain host activity calls MessageDialog.show, and
 * the intent that call starts is taken from the host's shadow and used to build the dialog. The
 * dialog's text view must show the given string, and the dialog must stay open until the done view
 * is tapped.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.verosastudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageDialogTest {

    @Test
    public void showsTheGivenTextAndClosesOnDone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog.show(host, "Deal #42");
        Intent intent = shadowOf(host).getNextStartedActivity();
        MessageDialog dialog = Robolectric.buildActivity(MessageDialog.class, intent).setup().get();
        assertEquals("Deal #42", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.vgDone).performClick();
        // A simulated second of main-looper time lets a close that is posted or animated run
        // before isFinishing is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isFinishing());
    }
}
