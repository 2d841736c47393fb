/*
 * Connects ThemeDialog to its layout. Five views (dialog, coinCountView, ivCardFace, ivCardBack,
 * ivContent) are both fields and click sources. The three red-dot images are fields only, and
 * vgClose and flContainer are click sources only. Every click goes to clickHandler through a
 * debouncing listener. Each clickable view is also kept here, so unbind can null the eight dialog
 * fields and detach all seven listeners before the base class unbinds; unbind may run only once.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.verosastudio.solitaire.R;

public class ThemeDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private ThemeDialog target;

    /**
     * One holder per clickable view, kept only so unbind can remove its listener.
     */
    private View viewDialog;
    private View viewCoinCount;
    private View viewCardFace;
    private View viewCardBack;
    private View viewContent;
    private View viewClose;
    private View viewContainer;

    public ThemeDialog_ViewBinding(ThemeDialog target, View source) {
        // The base class binds its own part first, before this class touches the layout.
        super(target, source);

        this.target = target;

        View view;
        // The quoted text appears in the exception thrown when the id is missing, naming both the
        // field and the method that needed it.
        view = Utils.findRequiredView(source, R.id.dialog, "field 'mFlDialog' and method 'clickHandler'");
        // Throws if the view under R.id.dialog is not a FrameLayout.
        target.mFlDialog = Utils.castView(view, R.id.dialog, "field 'mFlDialog'", FrameLayout.class);
        viewDialog = view;
        // The listener captures the constructor's target rather than this.target, so only removing
        // the listener in unbind cuts it off from the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.coinCountView, "field 'coinCountView' and method 'clickHandler'");
        target.coinCountView = Utils.castView(view, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
        viewCoinCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivCardFace, "field 'ivCardFace' and method 'clickHandler'");
        target.ivCardFace = Utils.castView(view, R.id.ivCardFace, "field 'ivCardFace'", ImageView.class);
        viewCardFace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
        // The red dots are only shown or hidden by the dialog, so they get a field and no
        // listener.
        target.ivCardFaceRedPoint = Utils.findRequiredViewAsType(source, R.id.ivCardFaceRedPoint, "field 'ivCardFaceRedPoint'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.ivCardBack, "field 'ivCardBack' and method 'clickHandler'");
        target.ivCardBack = Utils.castView(view, R.id.ivCardBack, "field 'ivCardBack'", ImageView.class);
        viewCardBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
        target.ivCardBackRedPoint = Utils.findRequiredViewAsType(source, R.id.ivCardBackRedPoint, "field 'ivCardBackRedPoint'", ImageView.class);

        // The layout id ivContent fills the field named ivBackground.
        view = Utils.findRequiredView(source, R.id.ivContent, "field 'ivBackground' and method 'clickHandler'");
        target.ivBackground = Utils.castView(view, R.id.ivContent, "field 'ivBackground'", ImageView.class);
        viewContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
        target.ivBackgroundRedPoint = Utils.findRequiredViewAsType(source, R.id.ivBackgroundRedPoint, "field 'ivBackgroundRedPoint'", ImageView.class);

        // vgClose and flContainer have no dialog field; they exist only to forward clicks, which
        // clickHandler turns into finish.
        view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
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
        ThemeDialog target = this.target;
        // A second unbind call fails here instead of detaching the listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the dialog from holding the views after unbind.
        target.mFlDialog = null;
        target.coinCountView = null;
        target.ivCardFace = null;
        target.ivCardFaceRedPoint = null;
        target.ivCardBack = null;
        target.ivCardBackRedPoint = null;
        target.ivBackground = null;
        target.ivBackgroundRedPoint = null;

        // Each listener is removed before its holder is nulled, so late debounced clicks cannot
        // reach the dialog.
        viewDialog.setOnClickListener(null);
        viewDialog = null;
        viewCoinCount.setOnClickListener(null);
        viewCoinCount = null;
        viewCardFace.setOnClickListener(null);
        viewCardFace = null;
        viewCardBack.setOnClickListener(null);
        viewCardBack = null;
        viewContent.setOnClickListener(null);
        viewContent = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewContainer.setOnClickListener(null);
        viewContainer = null;

        // The base class unbinds last, after this class has released everything it set.
        super.unbind();
    }
}
