/*
 * Strategy that keeps a window of recently used ad units and reorders candidate lists from it.
 */
package com.utility.ad.ordering;

import java.util.List;

public interface AdOrderer {
    void updateWindowSize(List<AdUnit> ads);
    void record(AdUnit unit);
    List<AdUnit> reorder(List<AdUnit> ads);
}
