/*
 * Connects ThemeAddCoinDialog to its layout. The constructor finds coinCountView, ivCoinIcon and
 * tvReward and writes them into the dialog. vgDone is found once and used both as a field and as
 * the click source that forwards to clickHandler. unbind nulls the four fields and detaches the
 * listener, and it may run only once.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.verosastudio.solitaire.R;

public class ThemeAddCoinDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private ThemeAddCoinDialog target;

    /**
     * The same view as target.vgDone, kept here so unbind can still detach the listener after the
     * dialog's field is nulled.
     */
    private View viewDone;

    public ThemeAddCoinDialog_ViewBinding(ThemeAddCoinDialog target, View source) {
        super(target, source);

        this.target = target;

        target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
        target.ivCoinIcon = Utils.findRequiredViewAsType(source, R.id.ivCoinIcon, "field 'ivCoinIcon'", ImageView.class);
        target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);

        View view;
        // One lookup serves both the field and the listener; the quoted text names both in the
        // error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.vgDone, "field 'vgDone' and method 'clickHandler'");
        // Throws if the view found under vgDone is not a ViewGroup.
        target.vgDone = Utils.castView(view, R.id.vgDone, "field 'vgDone'", ViewGroup.class);
        viewDone = view;
        // The debouncing listener ignores rapid repeat clicks before clickHandler ever runs, which
        // adds to the enabled-flag guard in the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ThemeAddCoinDialog target = this.target;
        // A second unbind call fails here instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coinCountView = null;
        target.ivCoinIcon = null;
        target.tvReward = null;
        target.vgDone = null;

        // Detaching the listener means clicks after unbind no longer call into the dialog.
        viewDone.setOnClickListener(null);
        viewDone = null;

        super.unbind();
    }
}
