package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.h.j;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.d.a.t;

/** An {@link e} that converts {@link Bitmap}s to {@link BitmapDrawable}s. */
public class b_2 implements e<Bitmap, BitmapDrawable> {
  private final Resources resources;

  /**
   * The same Resources is used for every conversion this instance performs.
   */
  public b_2(Resources resources) {
    this.resources = j.a(resources);
  }

  @Override
  public v<BitmapDrawable> a(v<Bitmap> toTranscode, com.bumptech.glide.load.j options) {
    return t.a(resources, toTranscode);
  }
}
