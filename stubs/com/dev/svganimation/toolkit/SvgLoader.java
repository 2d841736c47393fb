// Stand-in for com.dev.svganimation.toolkit.SvgLoader (SVG card-animation library, not served by
// any registry). Reads path files: plain text, one SVG path ("d" data) per line, drawn in a
// 100 x 100 box; empty lines and lines starting with '#' are skipped.
package com.dev.svganimation.toolkit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SvgLoader {

  /** The size of the box the paths are drawn in. */
  public static final float BOX = 100f;

  public static SvgLoader instance;

  /** The paths of the file given to {@link #load}. */
  public final List<Path> paths = new ArrayList<>();
  private Resources resources;

  public static void init(Context context) {
    instance = new SvgLoader();
  }

  public void load(InputStream in) throws IOException {
    paths.clear();
    paths.addAll(read(in));
  }

  /** Where the path files named by the specs (pathResId) are read from. */
  public void loadResources(Resources resources, String packageName) {
    this.resources = resources;
  }

  /** The paths of one raw path file. */
  public List<Path> readPaths(int resId) throws IOException {
    return read(resources.openRawResource(resId));
  }

  private static List<Path> read(InputStream in) throws IOException {
    List<Path> list = new ArrayList<>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
          continue;
        }
        try {
          list.add(PathParser.createPathFromPathData(line));
        } catch (RuntimeException e) {
          throw new IOException("bad path: " + line, e);
        }
      }
    }
    return list;
  }
}
