/*
 * Binds the RatingBar into RtDialog and routes taps on the rate and later texts to its
 * clickHandler. Unbind clears the field and both listeners, and may run only once.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.view.View;
import android.widget.RatingBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class RtDialog_ViewBinding extends BaseDialog_ViewBinding {
    private RtDialog target;

    private View rateView;
    private View laterView;

    public RtDialog_ViewBinding(RtDialog target, View source) {
        super(target, source);
        this.target = target;

        target.mRbStars = Utils.findRequiredViewAsType(source, R.id.rb_stars, "field 'mRbStars'", RatingBar.class);
        // One debouncing listener serves both views; clickHandler tells them apart by view id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        };
        // Both views are required, so binding throws if the layout lacks tv_rate or tv_later.
        rateView = Utils.findRequiredView(source, R.id.tv_rate, "method 'clickHandler'");
        rateView.setOnClickListener(listener);
        laterView = Utils.findRequiredView(source, R.id.tv_later, "method 'clickHandler'");
        laterView.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        RtDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The field and both listeners are cleared, so neither the dialog nor its views stay
        // reachable through this binding.
        target.mRbStars = null;

        rateView.setOnClickListener(null);
        rateView = null;
        laterView.setOnClickListener(null);
        laterView = null;

        super.unbind();
    }
}
