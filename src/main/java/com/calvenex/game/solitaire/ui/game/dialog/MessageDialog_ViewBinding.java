/*
 * Connects MessageDialog to its layout: the constructor finds tv_msg into mTvMsg and sends vgDone
 * clicks to onViewClicked, and unbind undoes both.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class MessageDialog_ViewBinding extends BaseDialog_ViewBinding {
    private MessageDialog target;

    private View doneView;

    public MessageDialog_ViewBinding( MessageDialog target, View view) {
        super(target, view);
        this.target = target;

        View view1;
        target.mTvMsg = Utils.findRequiredViewAsType(view, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        view1 = Utils.findRequiredView(view, R.id.vgDone, "method 'onViewClicked'");
        doneView = view1;
        // A debouncing listener, so a quick double tap calls onViewClicked once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MessageDialog target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMsg = null;

        // Removing the listener drops the anonymous class's reference to the dialog, after which
        // the superclass unbinds its own views.
        doneView.setOnClickListener(null);
        doneView = null;

        super.unbind();
    }
}
