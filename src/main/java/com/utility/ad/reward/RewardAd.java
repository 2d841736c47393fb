package com.utility.ad.reward;

public abstract class RewardAd {

    public abstract void setListener(RewardAdListener listener);

    public abstract boolean isLoaded();

    /**
     * This is a separate check from isLoaded. Implementations here may start a new load when it is
     * called.
     */
    public abstract boolean isReady();

    public abstract String getDescription();

    public abstract String getId();

}
