package com.facebook.ads;

/** Stand-in for the Audience Network Ad interface. */
public interface Ad {
  String getPlacementId();
}
