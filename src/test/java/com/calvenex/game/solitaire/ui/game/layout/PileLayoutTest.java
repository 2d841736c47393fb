/*
 * Checks that the left-handed pile layout is the right-handed one mirrored across the seven
 * columns, using metrics for a 1080 by 1920 portrait screen.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PileLayoutTest {

    @Test
    public void leftHandedPortraitBoardMirrorsTheSevenColumns() {
        CardLayoutMetrics metrics = CardLayoutMetrics.create(1080, 1920, 100, 0, Configuration.ORIENTATION_PORTRAIT);
        metrics.update();
        PileLayout rightHanded = PileLayout.createLayout(metrics, false);
        PileLayout leftHanded = PileLayout.createLayout(metrics, true);
        // mdpi: 48 px cards and 3 px gaps; seven columns and six gaps centred: (1080 - 336 - 18) / 2.
        assertEquals(new Point(363, 100), rightHanded.getPosition(0));
        for (int p = 0; p < 7; p++) {
            // Position p of the left-handed layout must equal position 6 - p of the right-handed
            // one. So left-handed position 6 lands on x 363, the right-handed first column, and
            // position 0 lands on the right-handed last column.
            assertEquals(rightHanded.getPosition(6 - p), leftHanded.getPosition(p));
        }
    }
}
