/*
 * Builds an Intent for CropImageActivity that carries the source image as its data and the
 * destination Uri and optional aspect ratio as extras, then starts it from a fragment for a
 * result. getOutput reads the destination back from the result Intent.
 */
package com.soundcloud.android.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public class CropBuilder {

    /**
     * One Intent per builder, filled in by the constructor and setAspectRatio and handed out by
     * getIntent.
     */
    private Intent intent;

    public static CropBuilder create(Uri src, Uri dst) {
        return new CropBuilder(src, dst);
    }

    private CropBuilder(Uri source, Uri dest) {
        intent = new Intent();
        intent.setData(source);
        intent.putExtra("output", dest);
    }

    public CropBuilder setAspectRatio(int x, int y) {
        intent.putExtra("aspect_x", x);
        intent.putExtra("aspect_y", y);
        return this;
    }

    public void start(Context context, Fragment fragment) {
        startWithRequestCode(context, fragment, Crop.REQUEST_CROP);
    }

    public void startWithRequestCode(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    /**
     * The component is bound at call time, so every start reuses and changes this same Intent.
     */
    public Intent getIntent(Context context) {
        intent.setClass(context, CropImageActivity.class);
        return intent;
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra("output");
    }
    
}
