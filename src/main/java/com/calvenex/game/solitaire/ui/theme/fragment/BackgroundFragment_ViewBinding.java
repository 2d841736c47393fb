/*
 * Fills BackgroundFragment's grid view and column count from a root view; unbind clears the link
 * and throws if it is called a second time.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.verosastudio.solitaire.R;

public class BackgroundFragment_ViewBinding implements Unbinder {
    private BackgroundFragment target;

    public BackgroundFragment_ViewBinding(BackgroundFragment target, View source) {
        this.target = target;

        target.rvBackground = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvBackground'", RecyclerView.class);
        target.spanCount = source.getContext().getResources().getInteger(R.integer.theme_list_span_count);
    }

    @Override
    public void unbind() {
        BackgroundFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view reference is cleared; spanCount keeps its value.
        target.rvBackground = null;
    }
}
