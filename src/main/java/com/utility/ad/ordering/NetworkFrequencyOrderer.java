/*
 * Ranks candidate ad units by how often their network appears in a sliding window of recorded
 * units. record appends the unit's network and trims the oldest entries, and updateWindowSize sets
 * the window to twice the number of distinct networks among the candidates. reorder leaves units
 * whose network count is below 2 in order at the front. Units at 2 or more follow, sorted by
 * ascending count.
 */
package com.utility.ad.ordering;

import com.utility.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Moves ad units whose network was recorded often in the recent window to the end of the list.
 */
public class NetworkFrequencyOrderer implements AdOrderer {
    /**
     * Window length used until updateWindowSize is called.
     */
    private int maxSize = 2;

    private List<AdUnit.AdNetwork> recentNetworks = new ArrayList<>();

    public NetworkFrequencyOrderer() {
    }

    @Override
    public void record(AdUnit unit) {
        recentNetworks.add(unit.getNetwork());
        while (recentNetworks.size() > maxSize) {
            recentNetworks.remove(0);
        }
    }

    @Override
    public void updateWindowSize(List<AdUnit> ads) {
        Set<AdUnit.AdNetwork> networks = new HashSet<>();
        for (AdUnit unit : ads) {
            networks.add(unit.getNetwork());
        }
        // Three units on two networks give a window of 4 entries.
        maxSize = networks.size() * 2;
    }

    @Override
    public List<AdUnit> reorder(List<AdUnit> ads) {
        Hashtable<AdUnit.AdNetwork, Integer> counters = new Hashtable<>();
        for (int i = 0; i < recentNetworks.size(); i++) {
            AdUnit.AdNetwork network = recentNetworks.get(i);
            if (counters.containsKey(network)) {
                int counter = counters.get(network) + 1;
                counters.put(network, counter);
            } else {
                counters.put(network, 1);
            }
        }
        List<AdUnit> ranked = new ArrayList<>();
        List<AdUnit> unranked = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdUnit.AdNetwork network = ads.get(i).getNetwork();
            if (counters.containsKey(network)) {
                int counter = counters.get(network);
                // No positional weighting here; a network needs at least two recordings in the
                // window to be moved.
                if (counter >= 2) {
                    boolean inserted = false;
                    for (int j = 0; j < ranked.size(); j++) {
                        // Inserts before the first unit whose network count is strictly larger, so
                        // units of one network stay together in list order.
                        if (counters.get(ranked.get(j).getNetwork()) > counter) {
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
        // Frequently recorded networks end up last, so the least used networks are tried first.
        unranked.addAll(ranked);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < unranked.size(); i++) {
            buffer.append(unranked.get(i).getName());
            // Name and network are appended with no separator between them.
            buffer.append(unranked.get(i).getNetwork());
            buffer.append(": ");
            if (counters.containsKey(unranked.get(i).getNetwork())) {
                int frequency = counters.get(unranked.get(i).getNetwork());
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
