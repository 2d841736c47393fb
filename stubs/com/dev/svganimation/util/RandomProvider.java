// Stand-in for com.dev.svganimation.util.RandomProvider (SVG card-animation library, not served
// by any registry): the shared random source of the animations.
package com.dev.svganimation.util;

import java.util.Random;

public class RandomProvider {
  public static Random random = new Random();
}
