/*
 * Ranks candidate ad units by how often their hashCode appears in a sliding window of recorded
 * units. record appends to the window and trims the oldest entries, and updateWindowSize sets the
 * window length from the candidate count. reorder counts the window and weights counts in the
 * second half of the list by two. Units reaching 2 move to the end in ascending count order.
 */
package com.utility.ad.ordering;

import com.utility.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Moves ad units that were recorded often in the recent window to the end of the list.
 * Units in the second half of the list count double.
 */
public class HashFrequencyOrderer implements AdOrderer {
    /**
     * Window length used until updateWindowSize is called.
     */
    private int maxSize = 2;

    private List<Integer> recentHashes = new ArrayList<>();

    public HashFrequencyOrderer() {
    }

    @Override
    public void record(AdUnit unit) {
        // Units are keyed by hashCode, so distinct units with equal hash codes share one count.
        recentHashes.add(unit.hashCode());
        // Drops the oldest entries once the window is over its size.
        while (recentHashes.size() > maxSize) {
            recentHashes.remove(0);
        }
    }

    @Override
    public void updateWindowSize(List<AdUnit> ads) {
        // For 5 ads the window is (5 + 1) / 2 + 5 = 3 + 5 = 8 entries.
        maxSize = (ads.size() + 1) / 2 + ads.size();
    }

    @Override
    public List<AdUnit> reorder(List<AdUnit> ads) {
        Hashtable<Integer, Integer> counters = new Hashtable<>();
        for (int i = 0; i < recentHashes.size(); i++) {
            int hash = recentHashes.get(i);
            if (counters.containsKey(hash)) {
                int counter = counters.get(hash) + 1;
                counters.put(hash, counter);
            } else {
                counters.put(hash, 1);
            }
        }
        List<AdUnit> ranked = new ArrayList<>();
        List<AdUnit> unranked = new ArrayList<>();
        final int half = (ads.size() + 1) / 2;
        for (int i = 0; i < ads.size(); i++) {
            // With 5 ads half is 3, so indices 3 and 4 get rate 2.
            int rate = i + 1 > half ? 2 : 1;
            int hash = ads.get(i).hashCode();
            if (counters.containsKey(hash)) {
                int counter = counters.get(hash) * rate;
                // The weighted count is written back, so later comparisons and the log use it; an
                // ad repeated in the list is multiplied again.
                counters.put(hash, counter);
                // A single recording in the first half stays in place, while one in the second
                // half becomes 2 and moves. With window [A,B,A] and ads [A,B,C], A scores 2 and
                // the result is [B,C,A].
                if (counter >= 2) {
                    boolean inserted = false;
                    // Inserts before the first strictly larger count, keeping ranked ascending
                    // with ties in list order.
                    for (int j = 0; j < ranked.size(); j++) {
                        if (counters.get(ranked.get(j).hashCode()) > counter) {
                            ranked.add(j, ads.get(i));
                            inserted = true;
                            break;
                        }
                    }
                    if (!inserted) {
                        ranked.add(ads.get(i));
                    }
                } else {
                    unranked.add(ads.get(i));
                }
            } else {
                unranked.add(ads.get(i));
            }
        }
        // Unrecorded and rarely recorded units keep their relative order ahead of the frequent
        // ones.
        unranked.addAll(ranked);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < unranked.size(); i++) {
            buffer.append(unranked.get(i).getName());
            buffer.append(": ");
            if (counters.containsKey(unranked.get(i).hashCode())) {
                int frequency = counters.get(unranked.get(i).hashCode());
                buffer.append(frequency);
            } else {
                buffer.append("0");
            }
            buffer.append("; ");
        }
        Logger.log(buffer.toString());
        return unranked;
    }
}
