/*
 * Wraps a decoded Bitmap resource as a BitmapDrawable resource by handing it, with the injected
 * Resources, to LazyBitmapDrawableResource.obtain; the options argument is not used.
 */
package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;

/** An {@link ResourceTranscoder} that converts {@link Bitmap}s to {@link BitmapDrawable}s. */
public class b_2 implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  /**
   * Passed into every drawable produced so that it takes this Resources' display metrics.
   */
  private final Resources resources;

  public b_2(Resources resources) {
    // A null Resources is rejected here, at construction, so that transcode never has to check it.
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Override
  public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
