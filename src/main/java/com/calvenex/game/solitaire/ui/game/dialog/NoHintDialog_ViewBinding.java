/*
 * Connects the six tappable rows of the no-hint layout to NoHintDialog.clickHandler, and removes
 * those connections on unbind. The constructor needs the inflated layout, and unbind may run only
 * once.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class NoHintDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * The order of the ids fixes the slot each view takes in clickViews. Every id must exist in
     * the layout, because findRequiredView throws for a missing view.
     */
    private static final int[] CLICK_IDS = {R.id.vgWinDeal, R.id.vgRandomDeal, R.id.vgReplay,
            R.id.vgDailyChallenge, R.id.vgNewGame, R.id.vgClose};

    private NoHintDialog target;
    private final View[] clickViews = new View[CLICK_IDS.length];

    public NoHintDialog_ViewBinding(NoHintDialog target, View source) {
        super(target, source);
        this.target = target;

        for (int i = 0; i < CLICK_IDS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'clickHandler'");
            // Each view gets its own debouncing listener. The listener passes the tapped view on,
            // so clickHandler can switch on its id.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.clickHandler(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        for (int i = 0; i < clickViews.length; i++) {
            // Listeners are removed before the references are dropped, so no later tap reaches the
            // dialog.
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }

        super.unbind();
    }
}
