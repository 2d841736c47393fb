/*
 * Shows a short celebration for a purchased item: a light image spins endlessly behind a picture
 * of the item named by the "extra_name" extra. The item is looked up in the list that the
 * "extra_type" extra selects (0 card faces, 1 card backs, 2 backgrounds). The image is
 * center-cropped with 8 dp rounded corners, and the frame is visible only for backgrounds. The
 * dialog closes itself after 2 s or earlier when the container is tapped. The animator started in
 * onCreate is cancelled in onDestroy.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.image.glide.ImageLoader;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.DimenUtil;
import com.verosastudio.solitaire.R;

import java.util.List;

public class PurchaseImageDialog extends BaseDialog {
    @BindView(R.id.ivLight)
    ImageView ivLight;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivFrame)
    ImageView ivFrame;
    /**
     * Holds the endless rotation so onDestroy can stop it.
     */
    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_purchase_image);

        // Endless spin at one turn per 10 s; the linear interpolator keeps the speed constant
        // across each repeat; cancelled in onDestroy.
        animator = ObjectAnimator.ofFloat(ivLight, "rotation", 0, 360);
        animator.setRepeatCount(Animation.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10000);
        animator.start();

        // A missing extra yields -1, which falls to the default branch and throws.
        int type = getIntent().getIntExtra("extra_type", -1);
        String name = getIntent().getStringExtra("extra_name");
        BackgroundImage backgroundImage = BackgroundImage.getInstance(this);
        List<BackgroundImage.ImageItem> images;
        switch (type) {
            case 0:
                images = backgroundImage.getCardFaces();
                break;
            case 1:
                images = backgroundImage.getCardBacks();
                break;
            case 2:
                images = backgroundImage.getBackgrounds();
                break;
            default:
                throw new RuntimeException("unknown type: " + type);
        }

        // This stays null when no item's name equals the extra, for example when "extra_name" is
        // absent; the first exact match wins.
        BackgroundImage.ImageItem imageItem = null;
        for (BackgroundImage.ImageItem item : images) {
            if (item.getName().equals(name)) {
                imageItem = item;
                break;
            }
        }

        ImageLoader.with(this).load(imageItem)
                .centerCrop()
                .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(DimenUtil.dpToPx(this, 8.0F))})
                .into(ivImage);
        // INVISIBLE rather than GONE, so the frame keeps its space in the layout for the other
        // types.
        ivFrame.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);

        // Posted on ivImage, so finish runs on the main thread 2000 ms later, whether or not the
        // container was tapped earlier.
        ivImage.postDelayed(this::finish, 2000);
    }

    @Override
    protected void onDestroy() {
        // Stops the infinitely repeating animator, which would otherwise keep animating ivLight
        // after the dialog goes away.
        animator.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.clContainer)
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.clContainer:
                finish();
                break;
        }
    }
}
