/*
 * Checks RtDialog. show starts it for a result with the given request code and star count, and the
 * rating bar shows those stars. Tapping rate opens the app's store page, then finishes the dialog
 * with RESULT_OK for the caller.
 */
package com.calvenex.game.solitaire.ui.rt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.verosastudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RtDialogTest {

    @Test
    public void showsTheStarsAndRateOpensTheStorePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 4 is the star count the rating bar must show, and 3 is the request code the host must
        // see.
        RtDialog.show(host, 4, 3);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        RtDialog dialog = Robolectric.buildActivity(RtDialog.class, started.intent).setup().get();
        assertEquals(4f, ((RatingBar) dialog.findViewById(R.id.rb_stars)).getRating(), 0f);

        dialog.findViewById(R.id.tv_rate).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent store = shadowOf(dialog).getNextStartedActivity();
        // The store intent's data is the market URI built from the dialog's own package name.
        assertEquals("market://details?id=" + dialog.getPackageName(), store.getDataString());
        assertTrue(dialog.isFinishing());
        // The dialog both finishes and reports RESULT_OK once the store page is opened.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
