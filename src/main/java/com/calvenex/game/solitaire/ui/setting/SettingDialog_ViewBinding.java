/*
 * Connects a SettingDialog to its inflated layout. The constructor looks up each required view by
 * id, stores it in the dialog's package-visible fields, and routes taps on eight views to the
 * dialog's clickHandler. unbind reverses this: it nulls the dialog's fields, removes the eight
 * click listeners, and then lets BaseDialog_ViewBinding clear its own part. The binding keeps its
 * own references to the clickable views so unbind can still detach their listeners after the
 * dialog's fields are gone. A binding can be unbound only once.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.Switch;
import com.verosastudio.solitaire.R;

public class SettingDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set in the constructor and cleared first in unbind; null here marks the binding as already
   * released.
   */
  private SettingDialog target;

  /**
   * This and the following View fields exist only so unbind can remove their click listeners. Each
   * one is null again after unbind.
   */
  private View flRemoveAdView;

  private View flContainerView;

  private View dialogView;

  private View flLanguageView;

  private View flStatisticsView;

  private View flHelpView;

  private View flPrivacyPolicyView;

  private View vgCloseView;

  public SettingDialog_ViewBinding(SettingDialog target, View source) {
    // The base binding runs first, so whatever BaseDialog_ViewBinding binds is in place before the
    // settings views are looked up.
    super(target, source);

    this.target = target;

    // Scratch variable reused for each clickable view: it is looked up, stored in its field, then
    // given a listener before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the source view
    // or the view is not of the given class. A layout change that drops or retypes one of these
    // views therefore fails at bind time. Switch here is the app's own view class, not the Android
    // widget.
    target.switchCard = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchCard, "field 'switchCard'", Switch.class);
    target.switchSound = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchSound, "field 'switchSound'", Switch.class);
    target.switchTimeMove = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchTimeMove, "field 'switchTimeMove'", Switch.class);
    target.switchLockOrientation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchLockOrientation, "field 'switchLockOrientation'", Switch.class);
    target.switchTapMove = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchTapMove, "field 'switchTapMove'", Switch.class);
    target.switchAutoHint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchAutoHint, "field 'switchAutoHint'", Switch.class);
    target.switchLeftHand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchLeftHand, "field 'switchLeftHand'", Switch.class);
    target.switchVictoryAnim = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchVictoryAnim, "field 'switchVictoryAnim'", Switch.class);
    target.switchScoreAnim = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchScoreAnim, "field 'switchScoreAnim'", Switch.class);
    target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDraw3Mode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_draw3_mode, "field 'mTvDraw3Mode'", TextView.class);
    target.mTvSound = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'mTvSound'", TextView.class);
    target.mTvTimes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    target.mTvOrientation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'mTvOrientation'", TextView.class);
    target.mTvTapMove = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_tapmove, "field 'mTvTapMove'", TextView.class);
    target.mTvHints = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_hints, "field 'mTvHints'", TextView.class);
    target.mTvLeftHandMode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_left_hand_mode, "field 'mTvLeftHandMode'", TextView.class);
    target.mTvCongratulationsAnimation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_congratulations_animation, "field 'mTvCongratulationsAnimation'", TextView.class);
    target.mTvScoreAnim = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_score_anim, "field 'mTvScoreAnim'", TextView.class);
    target.mTvLanguage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
    target.mIvLanguageRedPoint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_language_red_point, "field 'mIvLanguageRedPoint'", ImageView.class);
    target.mIvLanguage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_language, "field 'mIvLanguage'", ImageView.class);
    // mFlRemoveAd is both a field and a click target. The view is found as a plain View, cast to
    // FrameLayout for the field, and also kept in flRemoveAdView for the listener. The description
    // string names both uses so a failure message covers either.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.flRemoveAd, "field 'mFlRemoveAd' and method 'clickHandler'");
    target.mFlRemoveAd = butterknife.internal.Utils.castView(view, R.id.flRemoveAd, "field 'mFlRemoveAd'", FrameLayout.class);
    flRemoveAdView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // is passed on to clickHandler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            // All eight listeners call the same method with the tapped view, so clickHandler has
            // to branch on the view's id to tell them apart.
            target.clickHandler(p0);
          }
        });
    target.mTvRemoveAd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_remove_ad, "field 'mTvRemoveAd'", TextView.class);
    target.mTvStatistics = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'mTvStatistics'", TextView.class);
    target.mTvHelpRules = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_help_rules, "field 'mTvHelpRules'", TextView.class);
    target.mTvPrivacyPolicy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mTvPrivacyPolicy'", TextView.class);
    // flContainer and dialog have no field in the dialog; they are bound here only as click
    // targets.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    flContainerView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
    dialogView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
    // The language, statistics, help and privacy rows follow the same pattern: lookup, store for
    // unbind, attach listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.flLanguage, "method 'clickHandler'");
    flLanguageView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.flStatistics, "method 'clickHandler'");
    flStatisticsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.flHelp, "method 'clickHandler'");
    flHelpView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
            target.clickHandler(p0);
          }
        });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.flPrivacyPolicy, "method 'clickHandler'");
    flPrivacyPolicyView = view;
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
    SettingDialog target = this.target;
    // Throwing on a second call makes a repeated unbind fail loudly instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the check above fails on any later call while
    // this call carries on with the local copy.
    this.target = null;

    // After this point the dialog's view fields are null, so any dialog code that runs after
    // unbind and touches them gets a NullPointerException.
    target.switchCard = null;
    target.switchSound = null;
    target.switchTimeMove = null;
    target.switchLockOrientation = null;
    target.switchTapMove = null;
    target.switchAutoHint = null;
    target.switchLeftHand = null;
    target.switchVictoryAnim = null;
    target.switchScoreAnim = null;
    target.mTvTitle = null;
    target.mTvDraw3Mode = null;
    target.mTvSound = null;
    target.mTvTimes = null;
    target.mTvOrientation = null;
    target.mTvTapMove = null;
    target.mTvHints = null;
    target.mTvLeftHandMode = null;
    target.mTvCongratulationsAnimation = null;
    target.mTvScoreAnim = null;
    target.mTvLanguage = null;
    target.mIvLanguageRedPoint = null;
    target.mIvLanguage = null;
    target.mFlRemoveAd = null;
    target.mTvRemoveAd = null;
    target.mTvStatistics = null;
    target.mTvHelpRules = null;
    target.mTvPrivacyPolicy = null;

    // Listeners are removed before the references are dropped, because once these fields are null
    // nothing in this binding can reach the views to detach them.
    flRemoveAdView.setOnClickListener(null);
    flRemoveAdView = null;
    flContainerView.setOnClickListener(null);
    flContainerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    flLanguageView.setOnClickListener(null);
    flLanguageView = null;
    flStatisticsView.setOnClickListener(null);
    flStatisticsView = null;
    flHelpView.setOnClickListener(null);
    flHelpView = null;
    flPrivacyPolicyView.setOnClickListener(null);
    flPrivacyPolicyView = null;
    vgCloseView.setOnClickListener(null);
    vgCloseView = null;

    // The base class is unbound last, after this subclass has cleared what it added.
    super.unbind();
  }
}
