// Stand-in for com.dev.svganimation.SvgAnimator (SVG card-animation library, not served by any
// registry): moves the sprites over the RenderView along SVG paths and shapes, then home again.
package com.dev.svganimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.dev.svganimation.path.PathSpec;
import com.dev.svganimation.preset.PresetPathSpec;
import com.dev.svganimation.shape.ShapeSpec;
import com.dev.svganimation.sprite.Sprite;
import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.toolkit.SvgLoader;

import java.io.IOException;
import java.util.List;

public class SvgAnimator {

  /** Where sprite i is at fraction f: its rect goes into out; returns its horizontal scale. */
  protected interface Motion {
    float place(int i, RectF home, float f, RectF out);
  }

  protected RenderView renderView;
  protected List<Sprite> sprites;

  public void setRenderView(RenderView renderView) {
    this.renderView = renderView;
  }

  /** The list is kept, not copied: later changes to it count. */
  public void setSprites(List<Sprite> sprites) {
    this.sprites = sprites;
  }

  /** The sprites follow the path one after another and fly home. */
  public AnimatorSet animatePreset(Context context, PresetPathSpec spec) {
    return play(spec.duration, null, follow(spec.path, 0.15f, 0.15f));
  }

  /** The sprites follow the spec's path and fly home (RestoreToOrigin). */
  public AnimatorSet animatePath(Context context, PathSpec spec) {
    int total = spec.duration + spec.restoreDuration;
    return play(total, null, follow(readPath(spec.pathResId), 0.1f, (float) spec.restoreDuration / total));
  }

  /** The sprites gather on the shape's outline, hold there and fly home. */
  public AnimatorSet animateShape(Context context, final ShapeSpec spec, Bitmap[] bitmaps) {
    final PathMeasure measure = new PathMeasure(scaled(readPath(spec.pathResId)), false);
    final float[] pos = new float[2];
    return play(spec.duration * 2, bitmaps, (i, home, f, out) -> {
      measure.getPosTan(measure.getLength() * i / sprites.size(), pos, null);
      if (spec.shape == ShapeSpec.Shape.Swirl) {
        rotate(pos, renderView.getWidth() / 2f, renderView.getHeight() / 2f, (float) Math.PI * f);
      }
      float g = f < 0.25f ? f / 0.25f : f > 0.75f ? (1 - f) / 0.25f : 1;
      place(home, pos[0], pos[1], g, out);
      return 1;
    });
  }

  public void clear() {
    if (renderView != null) {
      renderView.setViewComponent(null);
      renderView.invalidate();
    }
  }

  /**
   * Runs the motion over the render view for every sprite. The sprites' rests and pictures are
   * taken now; the render view draws them from the start until {@link #clear}.
   */
  protected AnimatorSet play(int duration, Bitmap[] pictures, final Motion motion) {
    final int n = sprites.size();
    final RectF[] homes = new RectF[n];
    final RectF[] now = new RectF[n];
    final float[] scales = new float[n];
    final Bitmap[] bitmaps = new Bitmap[n];
    int[] origin = new int[2];
    renderView.getLocationInWindow(origin);
    for (int i = 0; i < n; i++) {
      Sprite sprite = sprites.get(i);
      homes[i] = sprite.getBounds();
      homes[i].offset(-origin[0], -origin[1]);
      now[i] = new RectF(homes[i]);
      scales[i] = 1;
      Bitmap given = pictures == null ? null : pictures[sprite.getId() - 1];
      bitmaps[i] = given != null ? given : sprite.getBitmap();
    }
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    final RenderView.ViewComponent component = (Canvas canvas) -> {
      for (int i = 0; i < n; i++) {
        canvas.save();
        canvas.scale(scales[i], 1, now[i].centerX(), now[i].centerY());
        canvas.drawBitmap(bitmaps[i], null, now[i], paint);
        canvas.restore();
      }
    };
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(duration);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(animation -> {
      float f = animation.getAnimatedFraction();
      for (int i = 0; i < n; i++) {
        scales[i] = motion.place(i, homes[i], f, now[i]);
      }
      renderView.invalidate();
    });
    AnimatorSet set = new AnimatorSet();
    set.play(animator);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        renderView.setViewComponent(component);
        renderView.invalidate();
      }
    });
    return set;
  }

  /**
   * Each sprite in turn leaves home for the path's start (lead share of its time), runs the path
   * and flies home from its end (back share).
   */
  protected Motion follow(Path path, final float lead, final float back) {
    final PathMeasure measure = new PathMeasure(scaled(path), false);
    final float[] start = new float[2];
    final float[] pos = new float[2];
    measure.getPosTan(0, start, null);
    return (i, home, f, out) -> {
      float t = stagger(i, f, 0.3f);
      if (t < lead) {
        place(home, start[0], start[1], t / lead, out);
      } else if (t <= 1 - back) {
        measure.getPosTan(measure.getLength() * (t - lead) / (1 - lead - back), pos, null);
        place(home, pos[0], pos[1], 1, out);
      } else {
        measure.getPosTan(measure.getLength(), pos, null);
        place(home, pos[0], pos[1], (1 - t) / back, out);
      }
      return 1;
    };
  }

  /** Sprite i's own fraction when the sprites start one after another within the spread share. */
  protected float stagger(int i, float f, float spread) {
    float delay = spread * i / Math.max(1, sprites.size());
    return Math.max(0, Math.min(1, (f - delay) / (1 - spread)));
  }

  /** Puts the home-sized rect g of the way from home to centre (x, y). */
  protected static void place(RectF home, float x, float y, float g, RectF out) {
    float cx = home.centerX() + (x - home.centerX()) * g;
    float cy = home.centerY() + (y - home.centerY()) * g;
    out.set(cx - home.width() / 2, cy - home.height() / 2, cx + home.width() / 2, cy + home.height() / 2);
  }

  private static void rotate(float[] p, float cx, float cy, float angle) {
    float dx = p[0] - cx;
    float dy = p[1] - cy;
    p[0] = cx + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
    p[1] = cy + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
  }

  /** The path stretched from the loader's box over the render view. */
  private Path scaled(Path path) {
    Path out = new Path(path);
    Matrix matrix = new Matrix();
    matrix.setScale(renderView.getWidth() / SvgLoader.BOX, renderView.getHeight() / SvgLoader.BOX);
    out.transform(matrix);
    return out;
  }

  private static Path readPath(int resId) {
    try {
      return SvgLoader.instance.readPaths(resId).get(0);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
