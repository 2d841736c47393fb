package com.google.android.gms.ads.reward;

/** Stand-in for the old AdMob RewardItem; the code only passes it along. */
public interface RewardItem {
}
