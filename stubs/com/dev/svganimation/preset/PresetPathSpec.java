// Stand-in for com.dev.svganimation.preset.PresetPathSpec (SVG card-animation library, not served
// by any registry): sprites follow one of the paths SvgLoader loaded, then fly home.
package com.dev.svganimation.preset;

import android.graphics.Path;

public class PresetPathSpec {

  public Path path;
  public int duration = 2000;

  public void setPath(Path path) {
    this.path = path;
  }
}
