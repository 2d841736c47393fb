/*
 * Connects the dialog's views to its fields and routes clicks on three views to clickHandler, with
 * a matching unbind that clears both. Views are looked up in the given source view through
 * ButterKnife's required lookups, which fail when an id is absent, and each click listener is a
 * debouncing one.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.verosastudio.solitaire.R;

public class MagicStoreDialog_ViewBinding extends BaseDialog_ViewBinding {

    private MagicStoreDialog target;

    private View flContainerView;
    private View dialogView;
    private View vgCloseView;

    /**
     * Looks up each required view by id. flContainer is found once and used both as the field and
     * as a click source, while dialog and vgClose are only click sources, kept in fields so unbind
     * can remove their listeners.
     */
    public MagicStoreDialog_ViewBinding(final MagicStoreDialog target, View source) {
        super(target, source);
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.magicCountView = Utils.findRequiredViewAsType(source, R.id.magicCountView, "field 'magicCountView'", MagicCountView.class);
        target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
        View view = Utils.findRequiredView(source, R.id.flContainer, "field 'flContainer' and method 'clickHandler'");
        target.flContainer = Utils.castView(view, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
        flContainerView = view;
        flContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
        target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
        dialogView = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
        dialogView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
        vgCloseView = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
        vgCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
    }

    /**
     * Clears target first so that a second call throws. It then nulls the dialog's fields and
     * detaches all three click listeners before the base class unbinds its own bindings.
     */
    @Override
    public void unbind() {
        MagicStoreDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvTitle = null;
        target.magicCountView = null;
        target.coinCountView = null;
        target.flContainer = null;
        target.rvItem = null;

        flContainerView.setOnClickListener(null);
        flContainerView = null;
        dialogView.setOnClickListener(null);
        dialogView = null;
        vgCloseView.setOnClickListener(null);
        vgCloseView = null;
        super.unbind();
    }
}
