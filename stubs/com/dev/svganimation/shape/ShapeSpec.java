// Stand-in for com.dev.svganimation.shape.ShapeSpec (SVG card-animation library, not served by any
// registry): sprites gather on the outline of a shape read from a raw path file, then fly home.
package com.dev.svganimation.shape;

public class ShapeSpec {

  public enum Shape {
    Doller, Swirl, Pentagram
  }

  public Shape shape;
  public int pathResId;
  public int duration;
}
