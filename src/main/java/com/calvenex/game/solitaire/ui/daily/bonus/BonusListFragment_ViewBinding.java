/*
 * Wires BonusListFragment's bound fields and click handling to views found under the given root
 * view, and undoes this on unbind. The constructor fills tvTitle, rvBonus and vgClose and routes
 * clicks on vgClose and vgButton to clickHandler. unbind may run once, clearing the fields and
 * removing both listeners.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.verosastudio.solitaire.R;

public class BonusListFragment_ViewBinding implements Unbinder {
    private BonusListFragment target;
    private View vgButtonView;
    private View vgCloseView;

    public BonusListFragment_ViewBinding(final BonusListFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or the view has the wrong type, so a layout
        // lacking these views cannot be bound at all.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rvBonus = Utils.findRequiredViewAsType(source, R.id.rvBonus, "field 'rvBonus'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.vgClose, "field 'vgClose' and method 'clickHandler'");
        target.vgClose = Utils.castView(view, R.id.vgClose, "field 'vgClose'", ViewGroup.class);
        vgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
        // vgButton gets only a click listener; the fragment has no field for it, so the view is
        // kept here just to remove that listener in unbind.
        view = Utils.findRequiredView(source, R.id.vgButton, "method 'clickHandler'");
        vgButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        BonusListFragment target = this.target;
        // target is nulled on the first call, so any second unbind throws instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvBonus = null;
        target.vgClose = null;

        // Removing the listeners drops their hold on the fragment, which the anonymous listener
        // classes capture.
        vgCloseView.setOnClickListener(null);
        vgCloseView = null;
        vgButtonView.setOnClickListener(null);
        vgButtonView = null;
    }
}
