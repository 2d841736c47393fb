/*
 * Binds CardFaceFragment's RecyclerView and its grid span count from an inflated root view, and
 * drops the view reference again in unbind. findRequiredViewAsType throws if rvContent is missing
 * from the root or is not a RecyclerView, so the layout must already hold it when this constructor
 * runs. unbind may run only once per binding.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.verosastudio.solitaire.R;

public class CardFaceFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on it.
     */
    private CardFaceFragment target;

    /**
     * Copies the span count from resources once; only the view reference needs clearing later.
     */
    public CardFaceFragment_ViewBinding(CardFaceFragment target, View source) {
        this.target = target;

        target.rvCardFace = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvCardFace'", RecyclerView.class);
        target.spanCount = source.getContext().getResources().getInteger(R.integer.theme_list_span_count);
    }

    @Override
    public void unbind() {
        CardFaceFragment target = this.target;
        // A second unbind fails loudly rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // spanCount is a primitive copy, so only the RecyclerView reference is dropped.
        target.rvCardFace = null;
    }
}
