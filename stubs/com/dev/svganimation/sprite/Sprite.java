// Stand-in for the sprite type of the com.dev.svganimation card-animation library (not served by
// any registry): a picture the animators move over the RenderView.
package com.dev.svganimation.sprite;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface Sprite {

  /** 1..52, unique per sprite. */
  int getId();

  Bitmap getBitmap();

  /** Shows or hides the thing the sprite stands for while it is animated. */
  void setVisibility(int visibility);

  /** Where the sprite rests, in window coordinates; animations start and end there. */
  RectF getBounds();
}
