/*
 * Binds AlertDialog's three text views and its click handler, finding each required view in the
 * source view. Both button views are also kept here so unbind can detach the shared listener.
 * unbind clears the target's fields first, then lets BaseDialog_ViewBinding unbind its own part.
 */
package com.calvenex.game.solitaire.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.verosastudio.solitaire.R;

public class AlertDialog_ViewBinding extends BaseDialog_ViewBinding {
    private AlertDialog target;

    private View negativeView;
    private View positiveView;

    public AlertDialog_ViewBinding(final AlertDialog target, View source) {
        super(target, source);
        this.target = target;

        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        // Kept in a field as well as cast into the target, because unbind must later remove its
        // listener.
        negativeView = Utils.findRequiredView(source, R.id.tvNegative, "field 'tvNegative' and method 'clickHandler'");
        target.tvNegative = Utils.castView(negativeView, R.id.tvNegative, "field 'tvNegative'", TextView.class);
        positiveView = Utils.findRequiredView(source, R.id.tvPositive, "field 'tvPositive' and method 'clickHandler'");
        target.tvPositive = Utils.castView(positiveView, R.id.tvPositive, "field 'tvPositive'", TextView.class);
        // Both buttons share one listener; clickHandler tells them apart by id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        };
        negativeView.setOnClickListener(listener);
        positiveView.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        AlertDialog target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.tvNegative = null;
        target.tvPositive = null;

        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;

        // The superclass unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
