package com.google.android.gms.ads;

/** Stand-in for the old AdMob AdRequest: b = addKeyword, a = build; no network reads it. */
public class AdRequest {

  public static class Builder {
    public Builder b(String keyword) {
      return this;
    }

    public AdRequest a() {
      return new AdRequest();
    }
  }
}
