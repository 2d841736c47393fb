/*
 * Rating-prompt activity, started for a result. It fills a RatingBar from the stars extra and
 * tells the caller whether the player chose to rate.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.UpdateDialogHelper;
import com.verosastudio.solitaire.R;

/**
 * The rating prompt: shows the given number of stars. Rate opens the store page and returns
 * RESULT_OK; Later or back return RESULT_CANCELED.
 */
public class RtDialog extends BaseDialog {
    @BindView(R.id.rb_stars)
    RatingBar mRbStars;

    /**
     * The star count travels as the int extra named stars and is read back in onCreate.
     */
    public static void show(Activity activity, int stars, int requestCode) {
        Intent intent = new Intent(activity, RtDialog.class);
        intent.putExtra("stars", stars);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rt);
        // If the extra is missing, zero stars are shown.
        mRbStars.setRating(getIntent().getIntExtra("stars", 0));
    }

    @OnClick({R.id.tv_rate, R.id.tv_later})
    void clickHandler(View view) {
        // Only tv_rate sets a result, after opening the store. Any other bound view just finishes,
        // leaving the default result.
        if (view.getId() == R.id.tv_rate) {
            UpdateDialogHelper.openStore(this);
            setResult(RESULT_OK);
        }
        finish();
    }
}
