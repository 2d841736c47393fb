/*
 * Reward screen that adds coins. It reads the amount from the "coin-count" extra, shows it in
 * tvReward and mirrors the wallet's live balance in coinCountView. Done or Back runs the add-coins
 * animation from the coin icon just once, and the dialog then finishes with RESULT_OK. The two
 * start helpers launch it for a result from either a fragment or an activity.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.model.CoinWallet;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.verosastudio.solitaire.R;

/**
 * 皮肤界面添加金币对话框
 */
public class ThemeAddCoinDialog extends BaseDialog {
    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.ivCoinIcon)
    ImageView ivCoinIcon;
    @BindView(R.id.tvReward)
    TextView tvReward;
    @BindView(R.id.vgDone)
    ViewGroup vgDone;

    /**
     * Defaults to 0 when the launching intent carries no "coin-count" extra.
     */
    private int coinCount;

    /**
     * The fragment variant delivers the result to the fragment's onActivityResult, not the host
     * activity's.
     */
    public static void start(Fragment fragment, int requestCode, int coinCount) {
        Intent intent = new Intent(fragment.getContext(), ThemeAddCoinDialog.class);
        intent.putExtra("coin-count", coinCount);

        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, int coinCount) {
        Intent intent = new Intent(activity, ThemeAddCoinDialog.class);
        intent.putExtra("coin-count", coinCount);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_theme_add_coin);

        coinCount = getIntent().getIntExtra("coin-count", 0);

        // Observed with this dialog as the lifecycle owner, so balance updates stop once it is
        // destroyed.
        CoinWallet.getInstance(this).getCoinCountLiveData().observe(this, this::showCoinCount);

        tvReward.setText(String.valueOf(coinCount));
    }

    private void showCoinCount(Integer count) {
        coinCountView.setCoinCount(count);
    }

    @Override
    public void onBackPressed() {
        // Back does not close at once; it takes the same animated path as Done.
        animateCoinsAndFinish();
    }

    @OnClick(R.id.vgDone)
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgDone:
                animateCoinsAndFinish();
                break;
        }
    }

    private void animateCoinsAndFinish() {
        // vgDone's enabled flag works as a one-shot guard: the first call disables it, and any
        // later Back or Done returns here, so the animation and the result happen once.
        if (!vgDone.isEnabled()) {
            return;
        }
        vgDone.setEnabled(false);

        // finishWithResult is handed to coinCountView, which decides when to call it; the dialog
        // stays open until then.
        coinCountView.animateAddCoins(ivCoinIcon, coinCount, this::finishWithResult);
    }

    private void finishWithResult() {
        // ThemeDialog's request code 1 path grants coins without reading this result code.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
