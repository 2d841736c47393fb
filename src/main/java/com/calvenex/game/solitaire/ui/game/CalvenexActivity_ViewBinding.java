/*
 * Binds the game screen's views into CalvenexActivity's fields and routes taps on seven controls
 * to its clickHandler, in the ButterKnife manner. The constructor looks up every view under the
 * given source view and fails at once on a missing or mistyped one. It also keeps the clickable
 * views so that unbind can detach their listeners, and unbind then clears every field the
 * constructor set. Build it once per view tree and call unbind exactly once before the views go
 * away, because a second call throws.
 */
package com.calvenex.game.solitaire.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.svganimation.toolkit.RenderView;
import com.calvenex.game.solitaire.view.CalvenexStatusTextView;
import com.verosastudio.solitaire.R;

public class CalvenexActivity_ViewBinding implements Unbinder {
  /**
   * The views whose taps reach clickHandler. clickViews holds the view found for each id at the
   * same index, so the two arrays share length and order.
   */
  private static final int[] CLICK_IDS = {R.id.card_parent, R.id.ll_theme, R.id.ll_new_game,
      R.id.ll_hint, R.id.ll_undo, R.id.ll_setting, R.id.vgAutoComplete};

  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CalvenexActivity target;

  private View[] clickViews = new View[CLICK_IDS.length];

  /**
   * Every click source sends its view to clickHandler, which picks the action by view id. The
   * debouncing listener drops repeat taps that arrive in quick succession.
   */
  public CalvenexActivity_ViewBinding(final CalvenexActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent under source or the view is not
    // of the given class. A layout that lacks one of these views therefore fails here rather than
    // later inside the activity.
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
    target.mOpBar = Utils.findRequiredViewAsType(source, R.id.opBar, "field 'mOpBar'", LinearLayout.class);
    target.mTvPlay = Utils.findRequiredViewAsType(source, R.id.tv_new_game, "field 'mTvPlay'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvUndo = Utils.findRequiredViewAsType(source, R.id.tv_undo, "field 'mTvUndo'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    target.mVgAutoComplete = Utils.findRequiredViewAsType(source, R.id.vgAutoComplete, "field 'mVgAutoComplete'", ViewGroup.class);
    target.mTvAutoComplete = Utils.findRequiredViewAsType(source, R.id.tvAutoComplete, "field 'mTvAutoComplete'", TextView.class);
    target.mTvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'mTvTheme'", TextView.class);
    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.tvHintLabel, "field 'mHintTextView'", TextView.class);
    target.renderView = Utils.findRequiredViewAsType(source, R.id.render_view, "field 'renderView'", RenderView.class);
    // The five bottom-bar containers are looked up again below for mBottomViews and for click
    // routing, so the same view sits in several fields at once.
    target.mLLPlay = Utils.findRequiredViewAsType(source, R.id.ll_new_game, "field 'mLLPlay'", ViewGroup.class);
    target.mLLHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mLLHint'", ViewGroup.class);
    target.mLLUndo = Utils.findRequiredViewAsType(source, R.id.ll_undo, "field 'mLLUndo'", ViewGroup.class);
    target.mLLSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLLSetting'", ViewGroup.class);
    target.mLLTheme = Utils.findRequiredViewAsType(source, R.id.ll_theme, "field 'mLLTheme'", ViewGroup.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_new_game, "field 'mIvPlay'", ImageView.class);
    target.mIvHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'mIvHint'", ImageView.class);
    target.mIvUndo = Utils.findRequiredViewAsType(source, R.id.iv_undo, "field 'mIvUndo'", ImageView.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    target.mIvTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'mIvTheme'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", CalvenexStatusTextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", CalvenexStatusTextView.class);
    target.mTvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'mTvMove'", CalvenexStatusTextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.mCardParent = Utils.findRequiredViewAsType(source, R.id.card_parent, "field 'mCardParent'", FrameLayout.class);
    target.clFace = Utils.findRequiredViewAsType(source, R.id.cl_face, "field 'clFace'", ConstraintLayout.class);
    // Kept as a plain View, with no cast, so any view type with this id is accepted.
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    target.mIvNewGameRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_new_game_red_point, "field 'mIvNewGameRedPoint'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", FrameLayout.class);
    // The buttons in the bar's order: new game, hint, undo, settings, themes.
    target.mBottomViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.ll_new_game, "field 'mBottomViews'"),
        Utils.findRequiredView(source, R.id.ll_hint, "field 'mBottomViews'"),
        Utils.findRequiredView(source, R.id.ll_undo, "field 'mBottomViews'"),
        Utils.findRequiredView(source, R.id.ll_setting, "field 'mBottomViews'"),
        Utils.findRequiredView(source, R.id.ll_theme, "field 'mBottomViews'"));

    // One listener instance is shared by all seven click views.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // The description names clickHandler in the error thrown when one of the click views is
      // missing.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'clickHandler'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    // Reads target into a local and clears the field before any other work, so a repeat call finds
    // null and throws instead of clearing twice.
    CalvenexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the constructor set, so the activity stops holding the view tree
    // through these fields. Any field added to the constructor needs a matching line here.
    target.flContent = null;
    target.mOpBar = null;
    target.mTvPlay = null;
    target.mTvHint = null;
    target.mTvUndo = null;
    target.mTvSetting = null;
    target.mVgAutoComplete = null;
    target.mTvAutoComplete = null;
    target.mTvTheme = null;
    target.mHintTextView = null;
    target.renderView = null;
    target.mLLPlay = null;
    target.mLLHint = null;
    target.mLLUndo = null;
    target.mLLSetting = null;
    target.mLLTheme = null;
    target.mIvPlay = null;
    target.mIvHint = null;
    target.mIvUndo = null;
    target.mIvSetting = null;
    target.mIvTheme = null;
    target.mTvTime = null;
    target.mTvScore = null;
    target.mTvMove = null;
    target.ivBackground = null;
    target.mCardParent = null;
    target.clFace = null;
    target.mStatusView = null;
    target.mBottomViews = null;
    target.mIvNewGameRedPoint = null;
    target.tvMode = null;
    target.mAdContainer = null;

    // Detaches the shared listener so the views no longer call into the activity, then empties
    // each slot. clickViews keeps its length but holds only nulls afterwards.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
