/*
 * Shows a splash screen for half a second and then opens the game activity, or simply finishes
 * when the splash is not the root of its task. While it waits, it warms the image loader with the
 * default background at full display size and preloads the settlement animation. The delayed
 * callback lives on the activity's own handler, and onDestroy clears it, so a splash that has
 * already been destroyed never navigates.
 */
package com.calvenex.game.solitaire.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.image.glide.ImageLoader;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.verosastudio.solitaire.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created on the main thread during construction, so the posted openNextScreen runs on the
     * main thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scheduled before the preloads below, so the next screen opens 500 ms after onCreate
        // however long they take, unless this splash is destroyed first.
        handler.postDelayed(this::openNextScreen, 500);

        BackgroundImage.ImageRequest defaultBackground = BackgroundImage.getInstance(this).getDefaultBackground();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The request uses center crop at the display's exact pixel size, so a later request with
        // the same options can find the decoded image in the loader's cache.
        ImageLoader.with(this).load(defaultBackground).centerCrop().override(displayMetrics.widthPixels, displayMetrics.heightPixels).preload();

        SettlementAnimDialog.preload(this);
    }

    private void openNextScreen() {
        // As task root it starts the game screen. Otherwise it finishes, and the activity below it
        // in the task shows again.
        if (isTaskRoot()) {
            startActivity(new Intent(this, CalvenexActivity.class));
        } else {
            finish();
        }
        // This applies to both branches: there is no enter animation, and the leaving screen fades
        // out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including openNextScreen if the
        // 500 ms have not yet passed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The empty body swallows Back, so the splash can only leave through openNextScreen.
     */
    @Override
    public void onBackPressed() {
    }
}
