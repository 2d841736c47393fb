/*
 * Wraps a Glide RequestManager bound to a Context, so callers turn a theme's
 * BackgroundImage.ImageItem into a Drawable request and finish it themselves, for example with
 * into() on a target.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.calvenex.game.solitaire.image.BackgroundImage;

/**
 * Loads theme images with Glide. All callers share Glide's one engine and memory cache, so a
 * request made the same way twice (the splash preload and the game's background) is drawn from
 * the cache.
 */
public class ImageLoader {
    private final RequestManager requests;

    private ImageLoader(RequestManager requests) {
        this.requests = requests;
    }

    public static ImageLoader with(Context context) {
        // Glide.with ties every request made through this loader to the lifecycle of the given
        // Context.
        return new ImageLoader(Glide.with(context));
    }

    /** A null image loads nothing and clears the target. */
    public RequestBuilder<Drawable> load(BackgroundImage.ImageItem image) {
        // Only the item's model goes to Glide, so two items with equal models lead to the same
        // cached image.
        return requests.load(image == null ? null : image.getModel());
    }
}
