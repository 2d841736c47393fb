/*
 * Identity of an ad unit, its name, network and placement id, which the orderers count and rank.
 */
package com.utility.ad.ordering;

public abstract class AdUnit {
    public enum AdNetwork {
        ADP_INNER, ADP_SELF, ADP_ADMOB, ADP_ADMOB_NATIVE, ADP_FACEBOOK, ADP_CHARTBOOST, ADP_MOPUB, ADP_ADCLONY, ADP_VUNGLE, ADP_APPLOVIN, ADP_UNITY, ADP_SMAATO
    }

    public abstract String getName();

    public abstract AdNetwork getNetwork();

    public abstract String getPlacementId();
}
