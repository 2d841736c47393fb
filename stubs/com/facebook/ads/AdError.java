package com.facebook.ads;

/** Stand-in for the Audience Network AdError; the stand-ins only report "no fill". */
public class AdError {
  public static final AdError NO_FILL = new AdError();

  private AdError() {
  }
}
