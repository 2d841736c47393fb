/*
 * Routes taps on tv_rule_ok to BeginnerGuidanceRuleDialog.onOkClicked, and removes that route on
 * unbind.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class BeginnerGuidanceRuleDialog_ViewBinding extends BaseDialog_ViewBinding {
    private BeginnerGuidanceRuleDialog target;

    private View okView;

    public BeginnerGuidanceRuleDialog_ViewBinding(BeginnerGuidanceRuleDialog target, View source) {
        super(target, source);
        this.target = target;

        // A required view: binding throws if the layout has no tv_rule_ok.
        okView = Utils.findRequiredView(source, R.id.tv_rule_ok, "method 'onOkClicked'");
        // The debouncing listener drops taps that follow one another too closely, so a quick
        // double tap calls onOkClicked once.
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        okView.setOnClickListener(null);
        okView = null;

        super.unbind();
    }
}
