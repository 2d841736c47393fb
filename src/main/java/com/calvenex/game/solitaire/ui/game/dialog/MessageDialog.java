/*
 * Activity-based dialog that shows one text message: show passes it in the msg extra, onCreate
 * puts it in the text view, and the done button finishes the activity.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.verosastudio.solitaire.R;

public class MessageDialog extends BaseDialog {

    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    public static void show(Activity activity, String msg) {
        Intent intent = new Intent(activity, MessageDialog.class);
        intent.putExtra("msg", msg);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // Binding must follow setContentView so that tv_msg and vgDone exist.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without an intent, the text stays as the layout sets it.
        if (intent != null) {
            String msg = intent.getStringExtra("msg");
            mTvMsg.setText(msg);
        }
    }

    @OnClick(R.id.vgDone)
    public void onViewClicked() {
        finish();
    }
}
