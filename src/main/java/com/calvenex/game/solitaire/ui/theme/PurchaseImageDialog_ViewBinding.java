/*
 * Connects PurchaseImageDialog to its layout. The constructor finds the three image views and
 * stores them in the dialog's fields, then routes clicks on clContainer to clickHandler through a
 * debouncing listener. unbind reverses this by nulling the fields and detaching the listener, and
 * it may run only once.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class PurchaseImageDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private PurchaseImageDialog target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View viewContainer;

    public PurchaseImageDialog_ViewBinding(PurchaseImageDialog target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not an ImageView; the
        // quoted text names the field in that error.
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.ivLight, "field 'ivLight'", ImageView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.clContainer, "method 'clickHandler'");
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseImageDialog target = this.target;
        // A second unbind call fails here instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLight = null;
        target.ivImage = null;
        target.ivFrame = null;

        viewContainer.setOnClickListener(null);
        viewContainer = null;

        super.unbind();
    }
}
