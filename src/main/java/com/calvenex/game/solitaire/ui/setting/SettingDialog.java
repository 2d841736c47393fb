/*
 * Settings activity that mirrors nine on/off values of SettingViewModel in switches and shows the
 * current language. It handles taps on the rows for closing, remove-ad, language, statistics, help
 * and privacy policy. It listens on EventBus only while started: a successful purchase hides the
 * remove-ad row, and a failed one shows a toast. The draw-three value seen at creation is compared
 * with the final value when the dialog finishes, and a change posts a RestartEvent. Picking a
 * language updates the view model and locale, broadcasts a ConfigChangedEvent and reloads every
 * label.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import de.greenrobot.event.EventBus;

import com.calvenex.game.solitaire.analytics.Analytics2;
import com.calvenex.game.solitaire.billing.PurchaseErrorEvent;
import com.calvenex.game.solitaire.data.PurchaseResultEvent;
import com.calvenex.game.solitaire.event.ConfigChangedEvent;
import com.calvenex.game.solitaire.event.RestartEvent;
import com.calvenex.game.solitaire.purchase.PurchaseRequestEvent;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.rule.BeginnerGuidanceRuleDialog;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.calvenex.game.solitaire.util.ToastManager;
import com.calvenex.game.solitaire.view.Switch;
import com.verosastudio.solitaire.R;

import java.util.Locale;

/**
 * Activity, started for a result by the game, that shows the settings. Each switch shows and
 * edits one SettingViewModel value, which the view model saves in GameHistory.
 */
public class SettingDialog extends BaseDialog {

  Switch switchCard;
  Switch switchSound;
  Switch switchTimeMove;
  Switch switchLockOrientation;
  Switch switchTapMove;
  Switch switchAutoHint;
  Switch switchLeftHand;
  Switch switchVictoryAnim;
  Switch switchScoreAnim;

  TextView mTvTitle;
  TextView mTvDraw3Mode;
  TextView mTvSound;
  TextView mTvTimes;
  TextView mTvOrientation;
  TextView mTvTapMove;
  TextView mTvHints;
  TextView mTvLeftHandMode;
  TextView mTvCongratulationsAnimation;
  TextView mTvScoreAnim;
  TextView mTvLanguage;
  TextView mTvRemoveAd;
  TextView mTvStatistics;
  TextView mTvHelpRules;
  TextView mTvPrivacyPolicy;

  ImageView mIvLanguageRedPoint;
  ImageView mIvLanguage;

  FrameLayout mFlRemoveAd;

  /**
   * Scoped to this activity, so the same instance is returned again after recreation.
   */
  private SettingViewModel viewModel;
  /** The draw mode when the dialog opened; a change deals anew when it closes. */
  private boolean drawThree;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_setting);
    viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
    // Captured before the switches are wired, so it holds the value from when the dialog was
    // created.
    drawThree = viewModel.drawThreeSwitch.getValue();
    bind(switchCard, viewModel.drawThreeSwitch);
    bind(switchSound, viewModel.soundSwitch);
    bind(switchTimeMove, viewModel.timeMoveSwitch);
    bind(switchLockOrientation, viewModel.lockOrientationSwitch);
    bind(switchTapMove, viewModel.tapMoveSwitch);
    bind(switchAutoHint, viewModel.autoHintSwitch);
    bind(switchLeftHand, viewModel.leftHandSwitch);
    bind(switchVictoryAnim, viewModel.victoryAnimSwitch);
    bind(switchScoreAnim, viewModel.scoreAnimSwitch);
    // The observer keeps the language label in step with every later change, including the one
    // made in applyLanguage.
    viewModel.language.observe(this, this::showLanguage);
    if (org.a.a.a.c.a_2.a(this).f()) {
      mFlRemoveAd.setVisibility(View.GONE);
    }
    // The red point shows until the language row is tapped.
    mIvLanguageRedPoint.setVisibility(
        RedPointUtil.shouldShowLanguageRedPoint(this) ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registration follows onStart and onStop, so purchase events posted while the dialog is
    // stopped do not reach it.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ToastManager.getInstance().hide();
    // isFinishing separates a real close from a recreation such as a rotation. Only a closing
    // dialog whose draw mode changed asks for a new deal.
    if (isFinishing() && drawThree != viewModel.drawThreeSwitch.getValue()) {
      EventBus.getDefault().post(new RestartEvent());
    }
  }

  /**
   * EventBus finds this handler by its onEvent name. Only a successful purchase hides the row; any
   * other result leaves it.
   */
  public void onEvent(PurchaseResultEvent event) {
    if (event.isSuccess()) {
      mFlRemoveAd.setVisibility(View.GONE);
    }
  }

  public void onEvent(PurchaseErrorEvent event) {
    // Shows the toast for 2000 ms; onDestroy hides any toast still showing.
    ToastManager.getInstance().showResource(this, R.string.purchasing_error_try_again, 2000);
  }

  /** The switch shows the value, and a user toggle sets it. */
  private void bind(Switch view, MutableLiveData<Boolean> value) {
    // The value reaches the switch through the observer, and a toggle reaches the value through
    // the listener, so each follows the other. Observing with this activity as owner stops updates
    // once it is destroyed.
    value.observe(this, view::setChecked);
    view.setOnCheckedChangeListener((button, checked) -> value.setValue(checked));
  }

  private void showLanguage(String code) {
    // Each language is named in its own language; for example, de shows Deutsch and pt_BR shows
    // português (Brasil).
    mTvLanguage.setText(toLocale(code).getDisplayName(toLocale(code)));
  }

  private static Locale toLocale(String code) {
    // For example, zh_TW gives language zh with country TW, and en gives language en with no
    // country. Any third part is ignored.
    String[] parts = code.split("_");
    return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(code);
  }

  /**
   * Ids not listed are ignored; flContainer shares the close path with vgClose.
   */
  void clickHandler(View view) {
    switch (view.getId()) {
      case R.id.flContainer:
      case R.id.vgClose:
        finish();
        break;
      case R.id.flRemoveAd:
        // This only posts the request. The outcome comes back as a PurchaseResultEvent or
        // PurchaseErrorEvent, handled above while the dialog is started.
        EventBus.getDefault().post(new PurchaseRequestEvent("com.example.calvenex.solitaire.removead", "setting"));
        Analytics2.trackRemoveAdClick("setting");
        break;
      case R.id.flLanguage:
        // RedPointUtil is told first, then the point is hidden at once, without waiting for the
        // check in onCreate.
        RedPointUtil.dismissLanguageRedPoint(this);
        mIvLanguageRedPoint.setVisibility(View.GONE);
        chooseLanguage();
        break;
      case R.id.flStatistics:
        StatisticsDialog.start(this);
        break;
      case R.id.flHelp:
        // Started with request code 0.
        BeginnerGuidanceRuleDialog.show(this, 0);
        break;
      case R.id.flPrivacyPolicy:
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
        break;
    }
  }

  /** Offers the languages the app has strings for. */
  private void chooseLanguage() {
    // The row the player taps is an index into names, which maps back to the code at the same
    // index.
    String[] codes = getResources().getStringArray(R.array.setting_languages);
    String[] names = new String[codes.length];
    for (int i = 0; i < codes.length; i++) {
      names[i] = toLocale(codes[i]).getDisplayName(toLocale(codes[i]));
    }
    new androidx.appcompat.app.AlertDialog.Builder(this)
        .setItems(names, (dialog, which) -> applyLanguage(codes[which]))
        .show();
  }

  /**
   * The labels are set again only after LocaleUtil.setLocale has run, the order needed for them to
   * be read in the chosen language. The switches keep their state, because only texts are reset.
   */
  private void applyLanguage(String code) {
    viewModel.language.setValue(code);
    LocaleUtil.setLocale(this, code);
    EventBus.getDefault().post(new ConfigChangedEvent());
    mTvTitle.setText(R.string.setting_title);
    mTvDraw3Mode.setText(R.string.setting_draw3_mode);
    mTvSound.setText(R.string.setting_sound);
    mTvTimes.setText(R.string.setting_times);
    mTvOrientation.setText(R.string.setting_orientation);
    mTvTapMove.setText(R.string.setting_tap_move);
    mTvHints.setText(R.string.setting_hints);
    mTvLeftHandMode.setText(R.string.setting_left_hand_mode);
    mTvCongratulationsAnimation.setText(R.string.setting_congratulations_animation);
    mTvScoreAnim.setText(R.string.setting_score_anim);
    mTvRemoveAd.setText(R.string.setting_remove_ad);
    mTvStatistics.setText(R.string.setting_statistics);
    mTvHelpRules.setText(R.string.setting_help_rules);
    mTvPrivacyPolicy.setText(R.string.setting_privacy_policy);
  }
}
