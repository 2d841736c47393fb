// Stand-in for com.dev.svganimation.toolkit.RenderView (SVG card-animation library, not served by
// any registry): a transparent view over the board in which the animators draw their sprites.
package com.dev.svganimation.toolkit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RenderView extends View {

  /** What the view draws; null draws nothing. */
  public interface ViewComponent {
    void draw(Canvas canvas);
  }

  private ViewComponent component;

  public RenderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setViewComponent(ViewComponent component) {
    this.component = component;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (component != null) {
      component.draw(canvas);
    }
  }
}
