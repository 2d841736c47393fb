// Stand-in for com.dev.svganimation.path.PathSpec (SVG card-animation library, not served by any
// registry): sprites follow the first path of a raw path file.
package com.dev.svganimation.path;

public class PathSpec {

  public enum EndAction {
    /** The sprites fly back to where they rest. */
    RestoreToOrigin
  }

  public int pathResId;
  public int duration = 1500;
  public int restoreDuration = 500;
  public EndAction endAction = EndAction.RestoreToOrigin;
}
