/*
 * Activity dialog, started for a result, that returns a code for the choice the player tapped when
 * no hint move exists. The caller gets that code in onActivityResult, under the requestCode it
 * passed to show.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.verosastudio.solitaire.R;

/**
 * Shown when the hint finds no move. Results: 1 winning deal, 2 random deal, 3 replay, 4 daily
 * challenge, 5 new game; close or back give RESULT_CANCELED and the game goes on.
 */
public class NoHintDialog extends BaseDialog {

    /**
     * Only a launch through startActivityForResult lets the chosen code reach the caller. The
     * requestCode comes back unchanged, so the caller can tell this dialog from others.
     */
    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NoHintDialog.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_hint);
    }

    @OnClick({R.id.vgWinDeal, R.id.vgRandomDeal, R.id.vgReplay, R.id.vgDailyChallenge, R.id.vgNewGame, R.id.vgClose})
    void clickHandler(View view) {
        // The codes 1 to 5 cannot clash with RESULT_OK (-1) or RESULT_CANCELED (0). vgClose
        // matches no case, so it reaches finish with no result set.
        switch (view.getId()) {
            case R.id.vgWinDeal:
                setResult(1);
                break;
            case R.id.vgRandomDeal:
                setResult(2);
                break;
            case R.id.vgReplay:
                setResult(3);
                break;
            case R.id.vgDailyChallenge:
                setResult(4);
                break;
            case R.id.vgNewGame:
                setResult(5);
                break;
        }
        finish();
    }
}
