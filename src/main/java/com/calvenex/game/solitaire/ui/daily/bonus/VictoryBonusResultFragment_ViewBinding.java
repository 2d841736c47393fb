/*
 * Binds VictoryBonusResultFragment's icon and message fields and sends clicks on vgDone to
 * clickHandle; unbind undoes this once.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.verosastudio.solitaire.R;

public class VictoryBonusResultFragment_ViewBinding implements Unbinder {
    private VictoryBonusResultFragment target;
    private View vgDoneView;

    public VictoryBonusResultFragment_ViewBinding(final VictoryBonusResultFragment target, View source) {
        this.target = target;

        View view;
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        // vgDone has no field in the fragment, so the view is kept here only to remove its
        // listener in unbind.
        view = Utils.findRequiredView(source, R.id.vgDone, "method 'clickHandle'");
        vgDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandle(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        VictoryBonusResultFragment target = this.target;
        // target is cleared first, so a repeated unbind throws rather than acting on a released
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvMessage = null;

        // Removing the listener drops its hold on the fragment, which the anonymous class
        // captures.
        vgDoneView.setOnClickListener(null);
        vgDoneView = null;
    }
}
