/*
 * Binds a StatisticsDialog to its layout. The constructor fills the dialog's eighteen text-view
 * fields and points four views' clicks at its clickHandler; unbind undoes both before handing over
 * to BaseDialog_ViewBinding. Several field names differ from their ids: tvMinWinTime1 is bound to
 * R.id.tvShortWinTime1 and tvMaxMove1 to R.id.tvMostMove1, so searching by one name will not find
 * the other. The four click targets are kept here so their listeners can still be removed after
 * the dialog's fields are cleared.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.verosastudio.solitaire.R;

public class StatisticsDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Cleared first in unbind; null means this binding has already been released.
   */
  private StatisticsDialog target;

  /**
   * This and the next three fields are held only so unbind can detach their click listeners; none
   * of the four has a field in the dialog.
   */
  private View flContainerView;

  private View dialogView;

  private View vgResetView;

  private View vgCloseView;

  public StatisticsDialog_ViewBinding(StatisticsDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing from the source view or the view
    // is not a TextView, so a layout change fails at bind time rather than on first use.
    target.tvWin1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvWin1, "field 'tvWin1'", TextView.class);
    target.tvLose1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLose1, "field 'tvLose1'", TextView.class);
    target.tvMinWinTime1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvShortWinTime1, "field 'tvMinWinTime1'", TextView.class);
    target.tvMaxWinTime1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLongWinTime1, "field 'tvMaxWinTime1'", TextView.class);
    target.tvAvgWinTime1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAverageWinTime1, "field 'tvAvgWinTime1'", TextView.class);
    target.tvMinMove1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvShortMove1, "field 'tvMinMove1'", TextView.class);
    target.tvMaxMove1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvMostMove1, "field 'tvMaxMove1'", TextView.class);
    target.tvWinWithoutUndo1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvWinWithoutUndo1, "field 'tvWinWithoutUndo1'", TextView.class);
    target.tvHighestScore1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvHighestScore1, "field 'tvHighestScore1'", TextView.class);
    target.tvWin3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvWin3, "field 'tvWin3'", TextView.class);
    target.tvLose3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLose3, "field 'tvLose3'", TextView.class);
    target.tvMinWinTime3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvShortWinTime3, "field 'tvMinWinTime3'", TextView.class);
    target.tvMaxWinTime3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLongWinTime3, "field 'tvMaxWinTime3'", TextView.class);
    target.tvAvgWinTime3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAverageWinTime3, "field 'tvAvgWinTime3'", TextView.class);
    target.tvMinMove3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvShortMove3, "field 'tvMinMove3'", TextView.class);
    target.tvMaxMove3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvMostMove3, "field 'tvMaxMove3'", TextView.class);
    target.tvWinWithoutUndo3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvWinWithoutUndo3, "field 'tvWinWithoutUndo3'", TextView.class);
    target.tvHighestScore3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvHighestScore3, "field 'tvHighestScore3'", TextView.class);
    // These four ids are exactly the ones in StatisticsDialog's @OnClick list. Each listener
    // passes the tapped view so clickHandler can branch on its id.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    flContainerView = view;
    // The debouncing listener drops taps that arrive in quick succession, so repeated fast taps on
    // vgReset reach clickHandler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
    // The dialog body gets a listener even though clickHandler has no case for it, so taps there
    // end in clickHandler without effect.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
    dialogView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.vgReset, "method 'clickHandler'");
    vgResetView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    vgCloseView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
  }

  @Override
  public void unbind() {
    StatisticsDialog target = this.target;
    // A second unbind throws instead of nulling fields on a dialog that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the check above, while this call continues
    // with the local copy.
    this.target = null;

    target.tvWin1 = null;
    target.tvLose1 = null;
    target.tvMinWinTime1 = null;
    target.tvMaxWinTime1 = null;
    target.tvAvgWinTime1 = null;
    target.tvMinMove1 = null;
    target.tvMaxMove1 = null;
    target.tvWinWithoutUndo1 = null;
    target.tvHighestScore1 = null;
    target.tvWin3 = null;
    target.tvLose3 = null;
    target.tvMinWinTime3 = null;
    target.tvMaxWinTime3 = null;
    target.tvAvgWinTime3 = null;
    target.tvMinMove3 = null;
    target.tvMaxMove3 = null;
    target.tvWinWithoutUndo3 = null;
    target.tvHighestScore3 = null;

    // Listeners go before the references, since once these fields are null the views can no longer
    // be reached to detach them.
    flContainerView.setOnClickListener(null);
    flContainerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    vgResetView.setOnClickListener(null);
    vgResetView = null;
    vgCloseView.setOnClickListener(null);
    vgCloseView = null;

    // Base bindings are released last, after this subclass's own views and listeners.
    super.unbind();
  }
}
