/*
 * Assigns CommonBonusResultFragment's six view fields from the given root view and clears them
 * again on unbind; this screen has no click listeners.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.verosastudio.solitaire.R;

public class CommonBonusResultFragment_ViewBinding implements Unbinder {
    private CommonBonusResultFragment target;

    public CommonBonusResultFragment_ViewBinding(CommonBonusResultFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view is not of the
        // expected type, so binding fails at once rather than leaving a field null.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.ivLight, "field 'ivLight'", ImageView.class);
        target.ivBonusBig = Utils.findRequiredViewAsType(source, R.id.ivBonusBig, "field 'ivBonusBig'", ImageView.class);
        target.ivBonusSmall = Utils.findRequiredViewAsType(source, R.id.ivBonusSmall, "field 'ivBonusSmall'", ImageView.class);
        target.tvBonusCount = Utils.findRequiredViewAsType(source, R.id.tvBonusCount, "field 'tvBonusCount'", TextView.class);
        target.ivDouble = Utils.findRequiredViewAsType(source, R.id.ivDouble, "field 'ivDouble'", ImageView.class);
    }

    @Override
    public void unbind() {
        CommonBonusResultFragment target = this.target;
        // unbind works only once: target is nulled first, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivLight = null;
        target.ivBonusBig = null;
        target.ivBonusSmall = null;
        target.tvBonusCount = null;
        target.ivDouble = null;
    }
}
