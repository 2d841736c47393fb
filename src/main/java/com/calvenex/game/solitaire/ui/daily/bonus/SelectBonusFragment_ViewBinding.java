/*
 * Binds SelectBonusFragment's five view fields from the given root view and routes clicks on the
 * negative and positive groups to clickHandle. unbind reverses this once, clearing the fields and
 * removing both listeners.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.verosastudio.solitaire.R;

public class SelectBonusFragment_ViewBinding implements Unbinder {
    private SelectBonusFragment target;
    private View vgNegativeView;
    private View vgPositiveView;

    public SelectBonusFragment_ViewBinding(final SelectBonusFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has the wrong view type, so the layout must
        // contain all of these views.
        target.ivTreasureLightSmall = Utils.findRequiredViewAsType(source, R.id.ivTreasureLightSmall, "field 'ivTreasureLightSmall'", ImageView.class);
        target.ivTreasure = Utils.findRequiredViewAsType(source, R.id.ivTreasure, "field 'ivTreasure'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vgNegative, "field 'vgNegative' and method 'clickHandle'");
        target.vgNegative = Utils.castView(view, R.id.vgNegative, "field 'vgNegative'", ViewGroup.class);
        vgNegativeView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // pending re-enable, so a fast double tap reaches clickHandle only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandle(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgPositive, "field 'vgPositive' and method 'clickHandle'");
        target.vgPositive = Utils.castView(view, R.id.vgPositive, "field 'vgPositive'", ViewGroup.class);
        vgPositiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandle(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SelectBonusFragment target = this.target;
        // Nulling target first makes any second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTreasureLightSmall = null;
        target.ivTreasure = null;
        target.tvMessage = null;
        target.vgNegative = null;
        target.vgPositive = null;

        // Removing the listeners drops their hold on the fragment, which the anonymous listener
        // classes capture through target.
        vgNegativeView.setOnClickListener(null);
        vgNegativeView = null;
        vgPositiveView.setOnClickListener(null);
        vgPositiveView = null;
    }
}
