/*
 * Builds an untitled Dialog from a caller's layout, fills in the message and button texts, and
 * shows it in a forced or an optional form. create does the shared setup and attaches the OK
 * handler; showForced hides cancel and blocks back and outside taps, while showOptional labels
 * cancel and makes it dismiss. openStore can also be called on its own.
 */
package com.calvenex.game.solitaire.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.verosastudio.solitaire.R;

/**
 * The app-update prompt, built on the given layout (tv_update_msg, tv_update_ok, tv_update_cancel).
 * OK opens this app's store page. The forced prompt cannot be dismissed and stays up after OK; the
 * optional one closes on OK or cancel.
 */
public class UpdateDialogHelper {

    public static void showForced(Activity activity, int layoutRes, int okTextRes, String msg) {
        Dialog dialog = create(activity, layoutRes, okTextRes, msg, false);
        dialog.findViewById(R.id.tv_update_cancel).setVisibility(View.GONE);
        // Not cancelable, so back and touches outside leave the dialog up; OK, which keeps it
        // open, is the only way on.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showOptional(Activity activity, int layoutRes, int okTextRes, int cancelTextRes, String msg) {
        Dialog dialog = create(activity, layoutRes, okTextRes, msg, true);
        TextView cancel = dialog.findViewById(R.id.tv_update_cancel);
        cancel.setText(cancelTextRes);
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static Dialog create(Activity activity, int layoutRes, int okTextRes, String msg, boolean closeOnOk) {
        Dialog dialog = new Dialog(activity);
        // This must come before setContentView, because the platform throws if a window feature is
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        ((TextView) dialog.findViewById(R.id.tv_update_msg)).setText(msg);
        TextView ok = dialog.findViewById(R.id.tv_update_ok);
        ok.setText(okTextRes);
        ok.setOnClickListener(v -> {
            openStore(activity);
            // The store opens first in both forms; only the optional prompt then closes, so a
            // forced prompt is still showing when the user comes back.
            if (closeOnOk) dialog.dismiss();
        });
        return dialog;
    }

    /** Opens this app's page in the store app; without one, nothing happens. */
    public static void openStore(Activity activity) {
        try {
            // The market scheme is handled by a store app; with none installed, startActivity
            // throws ActivityNotFoundException, which is caught below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store app on the device
        }
    }
}
