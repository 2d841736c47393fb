/*
 * Activity dialog showing the game rules, started for a result; tapping OK returns RESULT_OK.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.verosastudio.solitaire.R;

/**
 * The rules of the game, shown to beginners. Closes on OK or back.
 */
public class BeginnerGuidanceRuleDialog extends BaseDialog {

    /**
     * The requestCode comes back to the caller unchanged; SettingDialog passes 0.
     */
    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BeginnerGuidanceRuleDialog.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule);
    }

    @OnClick(R.id.tv_rule_ok)
    void onOkClicked() {
        // Only this path sets a result; leaving any other way keeps the default result.
        setResult(RESULT_OK);
        finish();
    }
}
