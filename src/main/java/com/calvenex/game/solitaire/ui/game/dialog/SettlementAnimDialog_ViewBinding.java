/*
 * Puts the settlement coin ImageView into the dialog's mIvSettlement field when bound, and clears
 * it on unbind. Unbind may run only once.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class SettlementAnimDialog_ViewBinding extends BaseDialog_ViewBinding {
    private SettlementAnimDialog target;

    public SettlementAnimDialog_ViewBinding(SettlementAnimDialog target, View source) {
        super(target, source);
        this.target = target;

        // Throws if iv_settlement is missing from the layout or is not an ImageView.
        target.mIvSettlement = Utils.findRequiredViewAsType(source, R.id.iv_settlement, "field 'mIvSettlement'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Read into a local so the binding's field can be cleared before the dialog's view field.
        SettlementAnimDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvSettlement = null;

        super.unbind();
    }
}
