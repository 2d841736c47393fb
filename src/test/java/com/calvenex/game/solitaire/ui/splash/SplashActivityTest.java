/*
 * Checks the splash screen's delayed hand-off. Nothing is started right after setup, and after 500
 * ms of main-looper time the game activity has been started.
 */
package com.calvenex.game.solitaire.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvenex.game.solitaire.ui.game.CalvenexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** The launcher screen opens the game half a second after it starts. */
    @Test
    public void opensTheGameAfterHalfASecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Checked before idling, so a start made at once in onCreate, rather than after the delay,
        // fails here.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(CalvenexActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
