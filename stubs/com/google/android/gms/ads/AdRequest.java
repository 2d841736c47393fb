package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the old AdMob AdRequest: keywords only (b = addKeyword, a = build). */
public class AdRequest {
  final List<String> keywords;

  private AdRequest(List<String> keywords) {
    this.keywords = keywords;
  }

  public static class Builder {
    private final List<String> keywords = new ArrayList<>();

    public Builder b(String keyword) {
      keywords.add(keyword);
      return this;
    }

    public AdRequest a() {
      return new AdRequest(new ArrayList<>(keywords));
    }
  }
}
