/*
 * Holds seven int constants, s1 to s7, with consecutive hexadecimal values, in a nested final
 * class.
 */
package com.google.android.gms.ads.a;

public final class a_2 {
  public static final class a_3 {
    public static final int s1 = 0x7f0e00c5;
    public static final int s2 = 0x7f0e00c6;
    public static final int s3 = 0x7f0e00c7;
    public static final int s4 = 0x7f0e00c8;
    public static final int s5 = 0x7f0e00c9;
    public static final int s6 = 0x7f0e00ca;
    public static final int s7 = 0x7f0e00cb;
  }
}
