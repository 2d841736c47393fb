/*
 * Exercises the forced and optional update prompts that UpdateDialogHelper builds on a host
 * activity from a layout, button strings and a message. Each test takes the newest dialog from
 * ShadowDialog, so that lookup must follow the show call directly. The forced prompt hides cancel
 * and keeps showing after ok opens the store page. The optional prompt closes on cancel without
 * starting anything.
 */
package com.calvenex.game.solitaire.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.verosastudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateDialogHelperTest {

    @Test
    public void forcedPromptHasNoCancelAndStaysAfterOpeningTheStore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialogHelper.showForced(host, R.layout.update, android.R.string.ok, "Please update");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.tv_update_msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_cancel).getVisibility());

        dialog.findViewById(R.id.tv_update_ok).performClick();
        // The store link is built from the host's own package name, so the expected string follows
        // whatever package Robolectric assigns.
        assertEquals("market://details?id=" + host.getPackageName(), shadowOf(host).getNextStartedActivity().getDataString());
        // Still showing after the store intent means opening the store does not dismiss the forced
        // prompt.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void optionalPromptClosesOnCancel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialogHelper.showOptional(host, R.layout.update, android.R.string.ok, android.R.string.cancel, "New version");
        Dialog dialog = ShadowDialog.getLatestDialog();

        // This test checks cancel only, so its visibility in the optional prompt is assumed rather
        // than asserted.
        dialog.findViewById(R.id.tv_update_cancel).performClick();
        assertFalse(dialog.isShowing());
        // A null next activity means cancel started nothing, not even the store intent.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
