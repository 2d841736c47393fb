/*
 * Wires VictoryDialog's three result TextViews and its Continue click to views found in the given
 * root, on top of what BaseDialog_ViewBinding binds. The constructor calls super first; unbind
 * clears this class's fields and listener and then hands over to super.unbind. A second unbind
 * throws.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class VictoryDialog_ViewBinding extends BaseDialog_ViewBinding {
    private VictoryDialog target;

    /**
     * Kept so unbind can detach the click listener; the TextViews need no such handle because they
     * are only assigned.
     */
    private View continueView;

    public VictoryDialog_ViewBinding(VictoryDialog target, View source) {
        super(target, source);
        this.target = target;

        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_victory_score, "field 'mTvScore'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_victory_time, "field 'mTvTime'", TextView.class);
        target.mTvMoves = Utils.findRequiredViewAsType(source, R.id.tv_victory_moves, "field 'mTvMoves'", TextView.class);
        continueView = Utils.findRequiredView(source, R.id.tv_victory_continue, "method 'onContinueClicked'");
        // DebouncingOnClickListener ignores a click that comes before the next frame after an
        // accepted one, so a quick double tap runs onContinueClicked only once.
        continueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VictoryDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvScore = null;
        target.mTvTime = null;
        target.mTvMoves = null;

        // Removing the listener releases the anonymous class, which still holds target.
        continueView.setOnClickListener(null);
        continueView = null;

        super.unbind();
    }
}
