/*
 * Win-settlement dialog that shows a coin bitmap and animates it for 1200 ms: the coin scales from
 * nothing to full size while turning twice about its vertical axis. When the animation ends, the
 * dialog finishes itself. The bitmap sits in a static field shared by every instance, filled by
 * preload either ahead of time or from onCreate.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.verosastudio.solitaire.R;

/**
 * The settlement after a win: a coin springs up and spins, then the dialog closes by itself. The
 * coin bitmap is decoded once; the splash screen preloads it so the animation starts at once.
 */
public class SettlementAnimDialog extends BaseDialog {
    /**
     * Static, so it outlives each dialog and is decoded at most once per process, as long as
     * decoding returns a bitmap.
     */
    private static Bitmap coin;

    @BindView(R.id.iv_settlement)
    ImageView mIvSettlement;

    public static void preload(Context context) {
        // Only the first call decodes; later calls, including the one in onCreate, return at once.
        if (coin == null) {
            coin = BitmapFactory.decodeResource(context.getResources(), R.drawable.settlement_coin);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_settlement_anim);
        // Covers launches where nothing preloaded the coin; the decode then happens here on the
        // main thread.
        preload(this);
        mIvSettlement.setImageBitmap(coin);
        // ROTATION_Y from 0 to 720 is two full turns. All three properties share the same 1200 ms
        // duration, so scaling and turning end together.
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(mIvSettlement,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.ROTATION_Y, 0f, 720f));
        animator.setDuration(1200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation's end is the only place in this class that closes the dialog.
                finish();
            }
        });
        animator.start();
    }
}
