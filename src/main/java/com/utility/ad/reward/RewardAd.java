package com.utility.ad.reward;

public abstract class RewardAd {

    public abstract void setListener(RewardAdListener listener);

    public abstract boolean show();

    /**
     * Unlike show, this displays nothing. Implementations here may start a new load when it is
     * called.
     */
    public abstract boolean isReady();

    public abstract String getDescription();

    public abstract String getId();

}
