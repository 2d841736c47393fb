/*
 * Checks the two frequency orderers. Each is sized from the unit list with updateWindowSize,
 * records shown units, and reorder returns the list with often shown units moved to the end. The
 * unit helper builds anonymous AdUnits whose placement id is the name. a and c share one network,
 * so the network orderer can count them together.
 */
package com.utility.ad.ordering;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdOrdererTest {
    private static AdUnit unit(String name, AdUnit.AdNetwork network) {
        return new AdUnit() {
            @Override public String getName() { return name; }
            @Override public AdNetwork getNetwork() { return network; }
            @Override public String getPlacementId() { return name; }
        };
    }

    private final AdUnit a = unit("a", AdUnit.AdNetwork.ADP_ADMOB);
    private final AdUnit b = unit("b", AdUnit.AdNetwork.ADP_FACEBOOK);
    private final AdUnit c = unit("c", AdUnit.AdNetwork.ADP_ADMOB);
    private final AdUnit d = unit("d", AdUnit.AdNetwork.ADP_VUNGLE);

    @Test
    public void hashOrdererMovesOftenShownUnitsLastAndWeighsTheSecondHalfDouble() {
        List<AdUnit> ads = Arrays.asList(a, b, c, d);
        HashFrequencyOrderer orderer = new HashFrequencyOrderer();
        // The window must be sized before the first record, and the second test shows 3 units give
        // 5 entries.
        orderer.updateWindowSize(ads);
        orderer.record(a);
        orderer.record(a);
        orderer.record(d);
        orderer.record(b);
        // a counts 2 and moves; b counts 1 in the first half and stays; d's single record counts
        // double in the second half, and ties keep list order.
        assertEquals(Arrays.asList(b, c, a, d), orderer.reorder(ads));
    }

    @Test
    public void hashOrdererWindowForgetsTheOldestRecords() {
        List<AdUnit> ads = Arrays.asList(a, b, c);
        HashFrequencyOrderer orderer = new HashFrequencyOrderer();
        orderer.updateWindowSize(ads); // (3 + 1) / 2 + 3 = 5 entries
        // Six records into five entries push out the first a, leaving a, b, b, b, b. b moves to
        // the end, and c, never recorded, keeps its place.
        for (AdUnit unit : Arrays.asList(a, a, b, b, b, b)) {
            orderer.record(unit);
        }
        // One a is left in the window, too few to move it.
        assertEquals(Arrays.asList(a, c, b), orderer.reorder(ads));
    }

    @Test
    public void networkOrdererCountsUnitsOfOneNetworkTogether() {
        List<AdUnit> ads = Arrays.asList(a, b, c, d);
        NetworkFrequencyOrderer orderer = new NetworkFrequencyOrderer();
        orderer.updateWindowSize(ads);
        orderer.record(a);
        orderer.record(c);
        orderer.record(b);
        // a and c share a network, so their two records count together and both move last, in list
        // order. b's single record leaves it in front, and d is never recorded.
        assertEquals(Arrays.asList(b, d, a, c), orderer.reorder(ads));
    }
}
