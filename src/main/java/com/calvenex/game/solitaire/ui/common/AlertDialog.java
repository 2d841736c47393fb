/*
 * Shows a message with two buttons as a dialog Activity and returns the choice as the Activity
 * result. The Builder fills an Intent with the message text and two button string ids, then starts
 * the dialog for a result from a fragment or an activity. onCreate reads those extras back into
 * the views. The views exist only once setContentView has run, because BaseDialog binds them
 * there.
 */
package com.calvenex.game.solitaire.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.verosastudio.solitaire.R;

/**
 * A confirmation dialog, started for a result by its Builder. The positive button returns
 * resultCode 1; the negative button, back or a tap outside return RESULT_CANCELED (0).
 */
public class AlertDialog extends BaseDialog {
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvNegative)
    TextView tvNegative;
    @BindView(R.id.tvPositive)
    TextView tvPositive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the views are used: BaseDialog binds tvMessage and both buttons inside
        // setContentView.
        setContentView(R.layout.dialog_alert);
        Intent intent = getIntent();
        tvMessage.setText(intent.getStringExtra("message"));
        // The buttons take string resource ids, and a missing extra gives 0, so the Builder should
        // set both buttons before show.
        tvNegative.setText(intent.getIntExtra("negative", 0));
        tvPositive.setText(intent.getIntExtra("positive", 0));
    }

    @OnClick({R.id.tvNegative, R.id.tvPositive})
    void clickHandler(View view) {
        if (view.getId() == R.id.tvPositive) {
            // Only the positive button sets a result; the negative one leaves the default
            // RESULT_CANCELED.
            setResult(1);
        }
        // This goes through BaseDialog.finish, so the dialog fades out before it closes.
        finish();
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final Intent intent;
        /**
         * Stays 0 unless setRequestCode is called.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this(activity, null);
        }

        /**
         * The result comes back to the fragment's onActivityResult.
         */
        public Builder(Fragment fragment) {
            // The fragment's activity is still needed to build the Intent and to resolve message
            // strings.
            this(fragment.requireActivity(), fragment);
        }

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
            intent = new Intent(activity, AlertDialog.class);
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setMessage(int messageRes) {
            // The string is resolved at once in the activity, so the Intent carries text, not an
            // id.
            return setMessage(activity.getString(messageRes));
        }

        public Builder setMessage(String message) {
            intent.putExtra("message", message);
            return this;
        }

        public Builder setNegativeButton(int textRes) {
            intent.putExtra("negative", textRes);
            return this;
        }

        public Builder setPositiveButton(int textRes) {
            intent.putExtra("positive", textRes);
            return this;
        }

        public void show() {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
