/*
 * Binds CardBackFragment by finding the rvContent RecyclerView into its rvCardBack field and
 * reading theme_list_span_count into spanCount. It is a plain Unbinder with no parent binding, so
 * unbind has nothing further to call.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.verosastudio.solitaire.R;

public class CardBackFragment_ViewBinding implements Unbinder {
    private CardBackFragment target;

    /**
     * Copies the span count from resources once; only the view reference needs clearing later.
     */
    public CardBackFragment_ViewBinding(CardBackFragment target, View source) {
        this.target = target;

        // Throws if rvContent is missing or is not a RecyclerView.
        target.rvCardBack = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvCardBack'", RecyclerView.class);
        target.spanCount = source.getContext().getResources().getInteger(R.integer.theme_list_span_count);
    }

    @Override
    public void unbind() {
        CardBackFragment target = this.target;
        // A second unbind fails loudly rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // spanCount is a primitive copy, so only the RecyclerView reference is dropped.
        target.rvCardBack = null;
    }
}
