/*
 * Checks that BeginnerGuidanceRuleDialog, started by show with request code 6, finishes with
 * RESULT_OK once its OK view is tapped. That is the result its caller receives.
 */
package com.calvenex.game.solitaire.ui.rule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
public class BeginnerGuidanceRuleDialogTest {

    @Test
    public void showsTheRulesAndClosesOnOk() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument becomes the request code, which is checked on the captured start
        // below.
        BeginnerGuidanceRuleDialog.show(host, 6);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(6, started.requestCode);
        BeginnerGuidanceRuleDialog dialog = Robolectric.buildActivity(BeginnerGuidanceRuleDialog.class, started.intent).setup().get();

        dialog.findViewById(R.id.tv_rule_ok).performClick();
        // A simulated second lets a delayed or animated finish complete before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
