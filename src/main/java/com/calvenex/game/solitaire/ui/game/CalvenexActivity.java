/*
 * Hosts the solitaire board and turns the presenter's requests into views, animations, sounds,
 * dialogs and ad placement. At setup it builds a slot view for each pile, a view for each card and
 * a pool of glowing hint copies, then positions them with pile points from a layout computed from
 * screen size, orientation and handedness. Control mostly runs from presenter to the
 * view-interface methods here, while taps, card touches, dialog results keyed by request code and
 * event-bus events are passed back to the presenter. The collect*Points methods return target
 * positions and also refresh the shared z-order and the per-card zone and index records. The
 * dialogShowing and menuExpanded flags and the open-dialog count decide whether the banner and the
 * bottom bar show, and the comments in onCreate give the setup order.
 */
package com.calvenex.game.solitaire.ui.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dev.svganimation.toolkit.RenderView;
import com.flurry.android.FlurryAgent;
import com.calvenex.game.solitaire.ad.AdClickDetector;
import com.calvenex.game.solitaire.ad.DefaultAdView;
import com.calvenex.game.solitaire.ad.manager.BannerAdManager;
import com.calvenex.game.solitaire.ad.manager.InterstitialAdManager;
import com.calvenex.game.solitaire.analytics.Analytics;
import com.calvenex.game.solitaire.anim.CardPointsAnimator;
import com.calvenex.game.solitaire.anim.MagicCardAnimator;
import com.calvenex.game.solitaire.anim.interpolator.SmoothInterpolator;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDates;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDialog;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeManager;
import com.calvenex.game.solitaire.event.AdVisibilityEvent;
import com.calvenex.game.solitaire.event.ConfigChangedEvent;
import com.calvenex.game.solitaire.event.RestartEvent;
import com.calvenex.game.solitaire.game.DealMode;
import com.calvenex.game.solitaire.game.GameConfig;
import com.calvenex.game.solitaire.game.GameHistory;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.MovedCard;
import com.calvenex.game.solitaire.image.BackgroundImage;
import com.calvenex.game.solitaire.image.glide.ImageLoader;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.purchase.PurchaseRequestEvent;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseActivity;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.daily.bonus.BonusViewModel;
import com.calvenex.game.solitaire.ui.daily.bonus.DailyBonusDialog;
import com.calvenex.game.solitaire.ui.game.animation.CardAnimator;
import com.calvenex.game.solitaire.ui.game.anim.FlipAnimator;
import com.calvenex.game.solitaire.ui.game.dialog.MessageDialog;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.game.dialog.NoHintDialog;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.calvenex.game.solitaire.ui.game.helper.AnimationEndListener;
import com.calvenex.game.solitaire.ui.game.helper.CardLayoutHelper;
import com.calvenex.game.solitaire.ui.game.layout.CardLayoutMetrics;
import com.calvenex.game.solitaire.ui.game.layout.PileLayout;
import com.calvenex.game.solitaire.ui.game.ad.GamePresenter;
import com.calvenex.game.solitaire.ui.game.ad.GameView;
import com.calvenex.game.solitaire.ui.game.mvp.MoveType;
import com.calvenex.game.solitaire.ui.magic.store.MagicStoreDialog;
import com.calvenex.game.solitaire.ui.rt.RtDialog;
import com.calvenex.game.solitaire.ui.rule.BeginnerGuidanceRuleDialog;
import com.calvenex.game.solitaire.ui.setting.RedPointUtil;
import com.calvenex.game.solitaire.ui.setting.SettingDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeDialog;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeOption;
import com.calvenex.game.solitaire.ui.theme.data.option.ThemeSources;
import com.calvenex.game.solitaire.ui.victory.VictoryDialog;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.util.AnimatorListenerWrapper;
import com.calvenex.game.solitaire.util.DimenUtil;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.calvenex.game.solitaire.util.ScreenMode;
import com.calvenex.game.solitaire.util.ScreenUtil;
import com.calvenex.game.solitaire.util.TimeFormatUtil;
import com.calvenex.game.solitaire.util.ToastManager;
import com.calvenex.game.solitaire.util.UpdateDialogHelper;
import com.calvenex.game.solitaire.view.CardView;
import com.calvenex.game.solitaire.view.CalvenexStatusTextView;
import com.utility.ad.AdManager;
import com.utility.ad.banner.BannerAd;
import com.utility.ad.banner.BannerAdListener;
import com.utility.ad.core.AdListener2;
import com.utility.ad.core.BaseAd;
import com.verosastudio.solitaire.R;

import de.greenrobot.event.EventBus;

import org.card.animation.deal.CardEffect;
import org.card.animation.deal.DealAnimation;
import org.card.animation.deal.DealAnimations;
import org.card.animation.deal.listener.ViewAnimationListener;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the presenter's GameView and as the touch listener of every CardView it creates, so
 * card taps reach onCardTouched and the presenter.
 */
public class CalvenexActivity extends BaseActivity implements GameView, CardView.Listener {
  /**
   * One easing curve for every buildCardsAnimator move. It is static, so all card moves share it.
   */
  private static final Interpolator sInterpolator = new SmoothInterpolator();

  /**
   * The three theme sources read in onCreate. updateThemeButton asks each one whether it has new
   * content to decide if the theme button shows as selected.
   */
  private ThemeOption cardBackOption;
  private ThemeOption cardFaceOption;
  private ThemeOption backgroundOption;
  private SharedPreferences userSettings;

  /**
   * Bound to the main looper, so work posted from the update Timer thread and the delayed
   * post-deal reset both run on the UI thread.
   */
  private Handler mainHandler;
  /**
   * Compared in onConfigurationChanged, so the board is rebuilt only when the orientation really
   * changes and not on every configuration callback.
   */
  private int lastOrientation;
  /**
   * Set by initFormats. showMoves and showScore take one value, and timeFormat takes minutes as
   * the first positional argument and seconds as the second.
   */
  private String moveFormat, timeFormat, scoreFormat;

  private GamePresenter presenter;
  /**
   * Maps playSound keys to SoundPool sample ids. A key that was never put reads as 0.
   */
  private SparseIntArray soundIds;
  /**
   * Stays null until initSounds and is set back to null in onDestroy. playSound checks for null,
   * so sound requests outside that window do nothing.
   */
  private SoundPool soundPool = null;

  /**
   * Stays true until GameConfig.checkForUpdate reports success once. After that requestUpdateCheck
   * stops calling it.
   */
  private boolean updateCheckPending = true;
  /**
   * The standard deal runner and the svg deal animator. Only one is used per deal, and
   * cancelAnimations cancels and clears both.
   */
  private DealAnimation animationRunner;
  private Animator svgAnimator;
  /**
   * boardAnimSet holds the current hint glow or recycle animation, and moveAnimator holds a move
   * started with tag 2. hideHint cancels both while they run.
   */
  private AnimatorSet boardAnimSet;
  private Animator moveAnimator;

  /**
   * The slot views are stockView, the seven tableau views and the four foundation views.
   * flyingViews are the reusable hint copies, and cardViews maps each Card to its single view.
   */
  private CardView stockView;
  private CardView[] foundationViews;
  private CardView[] tableauViews;
  private CardView[] flyingViews;
  private HashMap<Card, CardView> cardViews;

  /**
   * A static helper that is replaced every time initBoard runs.
   */
  public static CardLayoutHelper sBoardLayout;
  private CardAnimator cardAnimator;
  /**
   * boardLayout returns pile points and is rebuilt by setLeftHanded. layoutInfo holds card size,
   * spacing and step values, and is recreated on an orientation change.
   */
  private PileLayout boardLayout;
  private CardLayoutMetrics layoutInfo;
  /**
   * Pixel size of the default display, read by updateScreenSize. isPortrait compares the two
   * values.
   */
  private float screenWidth, screenHeight;
  private boolean initialized;

  /**
   * Incremented on each startGame. onGameStarted runs an extra update check when the count is
   * even.
   */
  private int gameCount;
  /**
   * Toggled by tapping the empty board area. In portrait, refreshAdVisibility hides the bottom bar
   * while it is true.
   */
  private boolean menuExpanded;
  /**
   * While true, refreshAdVisibility hides the banner. It is set for the deal animation, the
   * settlement animation and the victory dialog.
   */
  private boolean dialogShowing;
  /**
   * Set before the daily bonus dialog opens and cleared when its result (request 7) comes back, so
   * onSetupComplete can never stack two bonus dialogs.
   */
  private boolean bonusShowing;

  private int dialogStep;
  /**
   * The pulsing scale animation on the new-game badge. It is kept so it can be cancelled before a
   * replacement starts and in onDestroy.
   */
  private AnimatorSet redPointAnim;

  /**
   * Zone codes written by the collect passes: 0 foundation, 1 tableau, 2 waste, 3 stock.
   * cardIndices holds each card's position inside that pile. getCardZone and getCardIndex unbox
   * these values, so ask them only about cards a collect pass has already recorded.
   */
  private Map<Card, Integer> cardZones = new HashMap<>(52);
  private Map<Card, Integer> cardIndices = new HashMap<>(52);

  /**
   * Shown in the same container as the banner. refreshAdVisibility makes it visible only while the
   * banner has no ad ready.
   */
  public BannerAd fallbackAdView;

  @BindView(R.id.flContent)
  FrameLayout flContent;
  @BindView(R.id.opBar)
  LinearLayout mOpBar;
  @BindView(R.id.tv_new_game)
  TextView mTvPlay;
  @BindView(R.id.tv_hint)
  TextView mTvHint;
  @BindView(R.id.tv_undo)
  TextView mTvUndo;
  @BindView(R.id.tv_setting)
  TextView mTvSetting;
  @BindView(R.id.vgAutoComplete)
  ViewGroup mVgAutoComplete;
  @BindView(R.id.tvAutoComplete)
  TextView mTvAutoComplete;
  @BindView(R.id.tv_theme)
  TextView mTvTheme;
  @BindView(R.id.tvHintLabel)
  TextView mHintTextView;
  @BindView(R.id.render_view)
  RenderView renderView;
  // bottom
  @BindView(R.id.ll_new_game)
  ViewGroup mLLPlay;
  @BindView(R.id.ll_hint)
  ViewGroup mLLHint;
  @BindView(R.id.ll_undo)
  ViewGroup mLLUndo;
  @BindView(R.id.ll_setting)
  ViewGroup mLLSetting;
  @BindView(R.id.ll_theme)
  ViewGroup mLLTheme;
  @BindView(R.id.iv_new_game)
  ImageView mIvPlay;
  @BindView(R.id.iv_hint)
  ImageView mIvHint;
  @BindView(R.id.iv_undo)
  ImageView mIvUndo;
  @BindView(R.id.iv_setting)
  ImageView mIvSetting;
  @BindView(R.id.iv_theme)
  ImageView mIvTheme;
  @BindView(R.id.tv_time)
  CalvenexStatusTextView mTvTime;
  @BindView(R.id.tv_score)
  CalvenexStatusTextView mTvScore;
  @BindView(R.id.tv_move)
  CalvenexStatusTextView mTvMove;
  @BindView(R.id.ivBackground)
  ImageView ivBackground;
  @BindView(R.id.card_parent)
  FrameLayout mCardParent;
  @BindView(R.id.cl_face)
  ConstraintLayout clFace;
  @BindView(R.id.status_view)
  View mStatusView;
  @BindViews({R.id.ll_new_game, R.id.ll_hint, R.id.ll_undo, R.id.ll_setting, R.id.ll_theme})
  View[] mBottomViews;
  @BindView(R.id.iv_new_game_red_point)
  ImageView mIvNewGameRedPoint;
  @BindView(R.id.tvMode)
  TextView tvMode;
  @BindView(R.id.adContainer)
  FrameLayout mAdContainer;
  /**
   * The repeating update-prompt timer. It is non-null only between startUpdateTimer and
   * stopUpdateTimer.
   */
  private Timer updateTimer;
  /**
   * Attached to the main interstitial only when the user is not ad-free. Closing the ad hands
   * control back to the presenter, and shown and clicked events are logged under "other".
   */
  private final AdListener2 interstitialListener = new AdListener2() {
    @Override
    public void onAdShown(BaseAd ad, String placement, String adType) {
      Analytics.logAdShown("other");
    }

    @Override
    public void onAdClosed(BaseAd ad) {
      presenter.onInterstitialClosed();
    }

    @Override
    public void onClicked(BaseAd ad) {
      Analytics.logAdClicked("other");
    }

    @Override
    public void onLoaded(BaseAd ad) {
    }

    @Override
    public void onAdFailed(BaseAd ad) {
    }
  };

  public boolean isGameRunning() {
    return presenter.isGameRunning();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.cardBackOption = ThemeSources.getCardBackSource();
    this.cardFaceOption = ThemeSources.getCardFaceSource();
    this.backgroundOption = ThemeSources.getBackgroundSource();

    userSettings = getSharedPreferences("user_setting", MODE_PRIVATE);

    setContentView(R.layout.activity_calvenex);
    // Hardware volume keys adjust the music stream, which is the stream the pre-21 SoundPool plays
    // on.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    this.mainHandler = new Handler(Looper.getMainLooper());
    // The presenter gets the activity as both its context and its GameView, so its later calls
    // come back into the methods below.
    presenter = new GamePresenter(this, this);

    // Order matters here. initState needs the presenter created above. initAds must run before
    // initBoard, because initBoard's constraint pass calls refreshAdVisibility, and that reads
    // bannerAd and fallbackAdView. The presenter's restore in onCreate runs last, once views, ads,
    // the animator and sounds all exist.
    initState();
    initAds();
    initBoard();
    // Starts the one-minute prompt timer only when the stored update status is 2.
    checkUpdateTimer();
    // Can open the daily bonus dialog before the saved game is restored.
    onSetupComplete();
    initAnimationHelper();
    initSounds();
    // restore game
    presenter.onCreate();
  }

  private void initAnimationHelper() {
    // Loads the svg animation data from a raw resource. playDealAnimation checks isInitialized
    // before it uses this animator.
    cardAnimator = new CardAnimator(this, renderView, R.raw.animations);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The theme, language and daily badges are recomputed from current state each time the
    // activity resumes.
    updateThemeButton();
    updateSettingButton();
    updateNewGameBadge();
    presenter.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops any deal animation in progress. For svgAnimator, Animator.cancel also fires the end
    // callbacks of its listener, so the deal-end steps still run.
    cancelAnimations();
    presenter.onPause();
  }

  @Override
  protected void onStop() {
    presenter.onStop();
    super.onStop();
    FlurryAgent.onEndSession(this);
    // adRefresher stays null when initAds returned early (ad-free or blocked locale), hence the
    // check here and in onStart.
    if (adRefresher != null) {
      adRefresher.stop();
    }
    // Balances the register in onStart, so event-bus events arrive only between onStart and
    // onStop.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onDestroy() {
    presenter.onDestroy();
    bannerAd.detach();
    fallbackAdView.onPause(this);
    stopUpdateTimer();
    // After release the pool is nulled, so any later playSound does nothing.
    soundPool.release();
    soundPool = null;
    super.onDestroy();
    // The badge animation is cancelled only if it is still running.
    if (redPointAnim != null && redPointAnim.isRunning()) {
      redPointAnim.cancel();
      redPointAnim = null;
    }
  }

  public void onEvent(ConfigChangedEvent ev) {
    // The saved locale is applied before refreshStatus so the re-read string resources come from
    // the new language.
    LocaleUtil.applySavedLocale(this);
    refreshStatus();
  }

  public void onEvent(RestartEvent restartEvent) {
    // Restart, purchase and ad-visibility events are forwarded without touching board state here.
    presenter.onRestartEvent();
  }

  public void onEvent(PurchaseRequestEvent event) {
    presenter.onPurchaseRequest(event.getFirst(), event.getSecond());
  }

  public void onEvent(AdVisibilityEvent ev) {
    refreshAdVisibility();
  }

  // called when locale changes
  private void refreshStatus() {
    Calvenex game = presenter.getGame();

    // Formats are rebuilt first because the three show calls below format with them.
    initFormats();
    showScore(game.getScore());
    showTime(game.getTime());
    showMoves(game.getMoves());

    // Each status view is told the reading direction so its label and value parts are ordered to
    // match showMoves, showTime and showScore.
    boolean isRtl = LocaleUtil.isRtlLayout(this);
    mTvScore.setDirection(isRtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);
    mTvTime.setDirection(isRtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);
    mTvMove.setDirection(isRtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);

    // Auto-size is configured in a posted runnable, after the next layout pass. The text ranges
    // from 2 up to the bottom-text dimension in steps of 2, and the final argument 0 is
    // TypedValue.COMPLEX_UNIT_PX.
    mTvSetting.post(new Runnable() {
      @Override
      public void run() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvSetting, 2,
            getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, 0);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvTheme, 2,
            getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, 0);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvPlay, 2,
            getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, 0);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvHint, 2,
            getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, 0);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvUndo, 2,
            getResources().getDimensionPixelSize(R.dimen.main_bottom_text_size), 2, 0);
      }
    });
    // The button labels are set again so they pick up the newly applied locale.
    mTvSetting.setText(R.string.setting);
    mTvTheme.setText(R.string.themes);
    mTvPlay.setText(R.string.newgame);
    mTvHint.setText(R.string.hint_btn);
    mTvUndo.setText(R.string.undo);

    mTvAutoComplete.setText(R.string.auto_complete_title);

    // Mode 0 has no label; showMode would throw for it.
    if (game.getMode() != 0) {
      showMode(game.getMode());
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    Log.d("hhh", "onConfigurationChanged:" + newConfig);
    super.onConfigurationChanged(newConfig);
    // All three ad managers get the new orientation on every configuration change, even when the
    // board is not rebuilt.
    bannerAd.setOrientation(newConfig.orientation);
    interstitialAd.setOrientation(newConfig.orientation);
    settingInterstitialAd.setOrientation(newConfig.orientation);
    // apply orientation changes
    if (newConfig.orientation != lastOrientation) {
      // Constraints and button order are redone first, so the bottom bar has its new axis before
      // it is measured below.
      updateFaceConstraints(presenter.isLeftHanded());
      layoutBottomViews(presenter.isLeftHanded());

      updateScreenSize(); // refresh screen size

      // refresh layout info
      mOpBar.measure(0, 0);
      layoutInfo = CardLayoutMetrics.create(screenWidth, screenHeight, getBoardTopMargin(),
          mOpBar.getMeasuredWidth(), newConfig.orientation);
      layoutInfo.update();

      // refresh board layout
      boardLayout.setMetrics(layoutInfo);

      updateCardSize(); // refresh card size info
      presenter.onOrientationChanged();

      // Recorded last, so a later callback with the same orientation skips the whole rebuild.
      lastOrientation = newConfig.orientation;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request codes used across this activity: 1 new game, 2 no hint, 3 rate, 4 victory, 5 quit, 6
    // guidance, 7 daily bonus, 8 settlement, 9 settings, 10 theme, 11 magic store, 12 daily
    // challenge.
    if (requestCode == 5) {
      if (resultCode == 1) {
        // quit dialog confirmed: go to the home screen
        try {
          // Sends the user to the home screen. If no activity can take the home intent, the
          // exception path finishes this activity instead.
          final Intent intent = new Intent(Intent.ACTION_MAIN);
          intent.addCategory(Intent.CATEGORY_HOME);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        } catch (Exception e) {
          finish();
        }
      }
    } else if (requestCode == 4) {
      // The victory result, like the end of a deal, clears dialogShowing, the rule that keeps the
      // banner hidden.
      dialogShowing = false;
      // The banner comes back before the presenter handles the closed victory dialog.
      refreshAdVisibility();

      presenter.onVictoryDialogClosed();
    } else if (requestCode == 1) {
      handleNewGameResult(resultCode);
    } else if (requestCode == 2) {
      handleNoHintResult(resultCode);
    } else if (requestCode == 3) {
      presenter.onRateDialogClosed();
    } else if (requestCode == 6) {
      Log.i("CalvenexActivity", "on activity result: beginner guidance");
      presenter.onBeginnerGuidanceClosed();
    } else if (requestCode == 7) {
      // Cleared so a later onSetupComplete can offer the bonus again.
      bonusShowing = false;
      presenter.onOtherDialogClosed();
    } else if (requestCode == 8) {
      presenter.onSettlementAnimClosed();
    } else if (requestCode == 9 || requestCode == 10) {
      // The settings and theme dialogs both lead to the dialog interstitial when they close,
      // unless the user is ad-free.
      if (!presenter.isAdFree()) {
        settingInterstitialAd.showIfReady();
      }
    } else if (requestCode == 11) {
      presenter.onMagicStoreClosed();
    } else if (requestCode == 12) {
      // Only a result of 1 that carries data starts a challenge, and the date comes from the
      // "key_select_date" serializable extra.
      if (resultCode == 1 && data != null) {
        LocalDate date = (LocalDate) data.getSerializableExtra("key_select_date");
        presenter.startDailyChallenge(date);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  // results of the no-hint dialog
  private void handleNoHintResult(int resultCode) {
    // These result codes differ from the new-game dialog: here 3 replays, 4 opens the challenge
    // picker and 5 starts a new game with true.
    if (resultCode == 1) {
      presenter.startWinningGame();
    } else if (resultCode == 2) {
      presenter.startRandomGame();
    } else if (resultCode == 4) {
      showDailyChallengeDialog(false, false);
    } else if (resultCode == 3) {
      presenter.replayGame();
    } else if (resultCode == 5) {
      presenter.startNewGame(true);
    }
  }

  // results of the new game dialog
  private void handleNewGameResult(int resultCode) {
    // In the new-game dialog 3 opens the challenge picker and 4 replays, the reverse of the
    // no-hint dialog.
    if (resultCode == 1) {
      presenter.startWinningGame();
    } else if (resultCode == 2) {
      presenter.startRandomGame();
    } else if (resultCode == 3) {
      showDailyChallengeDialog(false, false);
    } else if (resultCode == 4) {
      presenter.replayGame();
    }
  }

  public void updateThemeButton() {
    // The theme button is lit if any theme source has something new or a theme discount badge
    // applies.
    mIvTheme.setSelected(cardFaceOption.hasNew() || cardBackOption.hasNew() || backgroundOption.hasNew()
        || RedPointUtil.shouldShowThemeDiscountRedPoint(this));
  }

  public void updateSettingButton() {
    mIvSetting.setSelected(RedPointUtil.shouldShowLanguageRedPoint(this));
  }

  public void updateNewGameBadge() {
    // The badge shows until today's daily challenge is completed. Once it is, the else branch
    // hides it and stops the pulse.
    if (!DailyChallengeManager.getInstance().isCompleted(LocalDate.now())) {
      mIvNewGameRedPoint.setVisibility(View.VISIBLE);
      ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvNewGameRedPoint, "scaleX", 1.0f, 1.2f, 1.0f);
      ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvNewGameRedPoint, "scaleY", 1.0f, 1.2f, 1.0f);
      scaleX.setRepeatCount(ObjectAnimator.INFINITE);
      scaleY.setRepeatCount(ObjectAnimator.INFINITE);
      // Any earlier pulse is cancelled first, so two animator sets never scale the same badge at
      // once. Each set runs 1.0 to 1.2 to 1.0 over 800 ms and repeats without end.
      if (redPointAnim != null) {
        redPointAnim.cancel();
      }
      redPointAnim = new AnimatorSet();
      redPointAnim.playTogether(scaleX, scaleY);
      redPointAnim.setDuration(800);
      redPointAnim.start();
    } else {
      mIvNewGameRedPoint.setVisibility(View.GONE);
      if (redPointAnim != null && redPointAnim.isRunning()) {
        redPointAnim.cancel();
        redPointAnim = null;
      }
    }
  }

  private void initState() {
    initialized = false;
    // The card map must exist before presenter.init and the later board build put views into it.
    cardViews = new HashMap<>();
    presenter.init();
  }

  private void checkUpdateTimer() {
    GameConfig config = GameConfig.getInstance();
    int status = config.getUpdateStatus();
    // Status codes as handled in showUpdateDialogIfNeeded: 1 shows the optional prompt once, 2
    // repeats it every minute, 3 shows the forced prompt.
    if (2 == status) {
      startUpdateTimer();
    }
  }


  // ads stuff
  @Override
  protected void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this);
    if (adRefresher != null) {
      adRefresher.start();
    }
    EventBus.getDefault().register(this);
  }

  private BannerAdManager bannerAd;
  private AdClickDetector adRefresher;
  private InterstitialAdManager interstitialAd;
  private InterstitialAdManager settingInterstitialAd;


  void initAds() {
    // All managers are built even for ad-free users, so later orientation, detach and showIfReady
    // calls always have an object. The early returns below only skip listeners and the banner
    // placement.
    int orientation = getResources().getConfiguration().orientation;
    bannerAd = new BannerAdManager(orientation, AdManager.getAdView("portBanner"),
        AdManager.getAdView("landBanner"));
    fallbackAdView = new DefaultAdView(this);

    // The banner and fallback managers are resumed as soon as they are created, before any ad-free
    // check.
    bannerAd.onResume(this);
    fallbackAdView.onResume(this);
    // interstitial ads
    interstitialAd = new InterstitialAdManager(orientation, AdManager.getInterstitial("portInterstitial"),
        AdManager.getInterstitial("landInterstitial"));
    settingInterstitialAd = new InterstitialAdManager(orientation,
        AdManager.getInterstitial("settingPortInter"), AdManager.getInterstitial("settingLandInter"));
    // Ad-free users return before listeners are attached or anything is placed in the container,
    // so adRefresher stays null.
    if (presenter.isAdFree()) {
      // remove ads
      return;
    }
    interstitialAd.setListener(interstitialListener);

    settingInterstitialAd.setListener(new AdListener2() {
      @Override
      public void onAdShown(BaseAd ad, String placement, String adType) {
        Analytics.logAdShown("dialog");
      }

      @Override
      public void onClicked(BaseAd ad) {
        Analytics.logAdClicked("dialog");
      }

      @Override
      public void onLoaded(BaseAd ad) {

      }

      @Override
      public void onAdFailed(BaseAd ad) {

      }

      @Override
      public void onAdClosed(BaseAd ad) {

      }
    });
    // For a blocked locale the interstitial listeners stay attached, but the banner is never
    // placed and adRefresher stays null.
    if (isAdBlockedLocale()) {
      return;
    }
    // The click detector is handed the banner manager. Each banner click is reported to it through
    // markClick, and it is started and stopped in onStart and onStop.
    adRefresher = new AdClickDetector(this, bannerAd);
    BannerAdListener bannerAdListener = new BannerAdListener() {
      @Override
      public void onLoaded(BannerAd banner) {
        Log.d("hhh", "banner ad onSuccess");
        // A newly loaded banner triggers a visibility pass, which hides the fallback because
        // bannerAd.isReady now holds.
        refreshAdVisibility();
      }

      @Override
      public void onAdFailed(BannerAd banner) {
        Log.d("hhh", "banner ad onFailure");
      }

      @Override
      public void onClicked(BannerAd banner) {
        adRefresher.markClick();
      }
    };
    // listen to load events
    bannerAd.setListener(bannerAdListener);
    // put it in container
    bannerAd.show(mAdContainer);
    // The banner and fallback share mAdContainer. The fallback is added after the banner, and
    // refreshAdVisibility chooses between them through setType.
    fallbackAdView.setListener(null);
    fallbackAdView.show(mAdContainer);
  }

  @Override
  public void removeAds() {
    Log.d("hhh", "removeAdView");
    // Both ad views are detached, then the margins are recomputed and the constraints reapplied.
    // Once the presenter reports ad-free, both steps reserve zero height for the ad container.
    bannerAd.detach();
    fallbackAdView.detach();
    updateAdLayout();
    updateFaceConstraints(presenter.isLeftHanded());
  }

  @Override
  public void showMessageDialog(String message) {
    MessageDialog.show(this, message);
  }

  private void initBoard() {
    // Constraints come first and screen size next, because buildTableau computes the metrics from
    // screenWidth, screenHeight and the measured bar.
    updateFaceConstraints(presenter.isLeftHanded());
    updateScreenSize();

    // current screen orientation info
    lastOrientation = getResources().getConfiguration().orientation;

    // strings for formatting
    initFormats();

    // update alignment
    boolean isRtl = LocaleUtil.isRtlLayout(this);
    mTvScore.setDirection(isRtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);
    mTvTime.setDirection(isRtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);
    mTvMove.setDirection(isRtl ? CalvenexStatusTextView.Direction.RTL : CalvenexStatusTextView.Direction.LTR);

    // Four foundations, seven tableau columns and thirteen hint copies, one per rank, so a full
    // run of a suit can be shown.
    foundationViews = new CardView[4];
    tableauViews = new CardView[7];
    flyingViews = new CardView[13];
    // A fresh static helper is published on every board init and replaces any earlier one.
    sBoardLayout = new CardLayoutHelper(this);

    buildTableau();
  }

  private void initFormats() {
    if (LocaleUtil.isRtlLayout(this)) {
      moveFormat = "%s";
      timeFormat = "%1$s:%2$s";
      scoreFormat = "%s";
    } else {
      moveFormat = "%s";
      timeFormat = "%1$s:%2$s";
      scoreFormat = "%s";
    }
  }

  @OnClick({R.id.card_parent, R.id.ll_theme, R.id.ll_new_game, R.id.ll_hint, R.id.ll_undo, R.id.ll_setting,
      R.id.vgAutoComplete})
  public void clickHandler(View view) {
    // A tap on the empty card area toggles the expanded menu rather than reaching the presenter.
    switch (view.getId()) {
      case R.id.card_parent:
        setMenuExpanded(!menuExpanded);
        break;

      case R.id.ll_theme:
        presenter.onThemeClicked();
        break;
      case R.id.ll_new_game:
        presenter.onNewGameClicked();
        break;
      case R.id.ll_hint:
        Analytics.logHintClick(isLandscape());
        presenter.onHintClicked();
        break;
      case R.id.ll_undo:
        Analytics.logUndoClick(isLandscape());
        presenter.onUndoClicked();
        break;
      case R.id.ll_setting:
        presenter.onSettingClicked();
        break;
      case R.id.vgAutoComplete:
        presenter.onAutoCompleteClicked();
        break;
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every touch-down anywhere in the window is reported to the presenter before normal dispatch.
    // The super result is returned unchanged, so the touch still reaches its target view.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      presenter.onTouchDown();
    }
    return super.dispatchTouchEvent(ev);
  }

  // re-add the bottom buttons, reversed for the left-handed portrait layout
  private void layoutBottomViews(boolean leftHanded) {
    int index = 0;
    // Left-handed portrait starts from the last button and counts down. Every other case counts up
    // from 0. With five buttons the left-handed order is 4, 3, 2, 1, 0.
    if (leftHanded && ScreenMode.isPortrait()) {
      index = mBottomViews.length - 1;
    }
    // The buttons are still children of the bar, and addView needs a view with no parent, so the
    // bar is cleared first.
    mOpBar.removeAllViews();
    // The loop ends when the index leaves the range 0 to length-1 in either direction, so each
    // button is added exactly once.
    while (index >= 0 && index < mBottomViews.length) {
      mOpBar.addView(mBottomViews[index], mBottomViews[index].getLayoutParams());
      if (leftHanded && ScreenMode.isPortrait()) {
        index--;
      } else {
        index++;
      }
    }
  }

  public void refreshBoard() {
    presenter.refreshBoard();
  }

  private void buildTableau() {
    // measure(0, 0) gives the bar's unconstrained width, which the metrics use to leave room
    // beside the board.
    mOpBar.measure(0, 0);
    int width = mOpBar.getMeasuredWidth();
    layoutInfo = CardLayoutMetrics.create(screenWidth, screenHeight, getBoardTopMargin(), width,
        getResources().getConfiguration().orientation);

    layoutInfo.update();

    // setLeftHanded creates boardLayout, so it must run before boardLayout.setMetrics below, or
    // the first build would have no layout.
    setLeftHanded(presenter.isLeftHanded());

    boardLayout.setMetrics(layoutInfo);
    // The static CardView sizes are set before the hint copies are created with the glow-padded
    // size.
    updateCardSize();

    // glowing copies used for hints
    for (int i = 0; i < flyingViews.length; i++) {
      // Hint copies are one card plus the glow padding on every side. They start hidden and are
      // reused for every hint; showHintCopies fills them from index 0.
      flyingViews[i] = new CardView(Card.createBlank(), 0,
          0,
          getCardWidth() + CardView.getGlowPadding() * 2,
          getCardHeight() + CardView.getGlowPadding() * 2,
          this, this);
      flyingViews[i].setGlow(true);
      flyingViews[i].setVisibility(View.INVISIBLE);
      mCardParent.addView(flyingViews[i]);
    }

    // The presenter is told the views are ready only after the slots, metrics and hint copies
    // exist.
    presenter.onViewsReady();
  }

  private void initSounds() {
    // create the sound pool
    if (Build.VERSION.SDK_INT >= 21) {
      // At most four sounds play at once. Both branches use the same stream limit.
      soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    } else {
      //noinspection deprecation
      soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    }

    // load the sounds
    soundIds = new SparseIntArray();
    // Keys passed to playSound: 1 shuffle, 2 click, 3 quick click.
    soundIds.put(1, soundPool.load(this, R.raw.shuffle, 1));
    soundIds.put(2, soundPool.load(this, R.raw.click, 1));
    soundIds.put(3, soundPool.load(this, R.raw.click_quick, 1));
  }

  @Override
  public void pulsePlayButton() {
    // The play button scales from 1.0 to 1.08 around its center and reverses without end.
    // startGame clears it.
    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.08f, 1.0f, 1.08f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimation.setDuration(500);
    // infinite
    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setRepeatCount(Animation.INFINITE);
    mLLPlay.clearAnimation();
    mLLPlay.setAnimation(scaleAnimation);
    mLLPlay.animate();
  }

  @Override
  public void setCardFace(int face) {
    // The card face style is a static Card setting, so it applies to every card view at once.
    Card.setStyle(face);
  }

  private void updateCardSize() {
    // The float card size is truncated to whole pixels for the static CardView dimensions.
    CardView.setCardWidth((int) getCardWidth());
    CardView.setCardHeight((int) getCardHeight());
  }

  private void updateScreenSize() {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);

    // refresh screen size
    screenWidth = metrics.widthPixels;
    // updateScreenSize overwrites both values on each call. isPortrait and the layout metrics read
    // them.
    screenHeight = metrics.heightPixels;
  }

  @Override
  public boolean showInterstitialIfReady() {
    // The check short-circuits, so for an ad-free user the interstitial manager is never asked and
    // the method returns false.
    return !presenter.isAdFree() && interstitialAd.showIfReady();
  }

  @Override
  public void stackCardsOnStock() {
    // Every card view is laid out directly at the stock anchor, with no animation, so the deal
    // starts from one stack.
    Point pilePoint = getStockPoint();
    for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
      final CardView view = entry.getValue();
      view.layout(pilePoint.x, pilePoint.y, pilePoint.x + view.getWidth(), pilePoint.y + view.getHeight());
      view.requestLayout();
    }
  }

  @Override
  public void setAutoCompleteVisible(boolean show) {
    mVgAutoComplete.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void shakeCards(List<Card> deal) {
    // Every card in deal must have a view, or rotateCards would receive a null entry.
    final List<CardView> cards = new ArrayList<>();
    for (Card card : deal) {
      cards.add(cardViews.get(card));
    }
    // Each card rotates through the keyframes 0, 40, -40, 40, -40, 0 degrees in 100 ms. All cards
    // share one angle and end upright at 0.
    ValueAnimator animator = ValueAnimator.ofFloat(0, 40, -40, 40, -40, 0);
    animator.addUpdateListener(animation -> rotateCards(cards, animation));
    animator.setDuration(100);
    animator.start();
  }

  private static void rotateCards(List<CardView> cards, ValueAnimator animation) {
    for (CardView card : cards) {
      card.setRotation((Float) animation.getAnimatedValue());
    }
  }

  @Override
  public void startGame(Calvenex game, boolean horizontal) {
    // update game count each time a new game is played
    gameCount++;
    // Update checks run before the board reset. presenter.startDeal runs last, after the counters,
    // buttons, ad visibility and bonus check are reset.
    onGameStarted(gameCount);
    stackCardsOnStock();
    mLLPlay.clearAnimation();
    setHintButtonEnabled(true);
    setAutoCompleteVisible(false);
    showMoves(0);
    showTime(0);
    showScore(0);
    refreshAdVisibility();
    // The daily bonus check also runs at the start of each new game, not only at setup.
    onSetupComplete();
    presenter.startDeal(horizontal);
  }

  @Override
  public void pulseHintCopies(List<Card> cards) {
    showHintCopies(cards);
    final int count = cards.size();
    // The glow alpha rises from 0 to 1 every 800 ms and repeats. The set that holds it hides the
    // copies through its end listener once it is cancelled.
    ValueAnimator hintAnimator = ValueAnimator.ofFloat(0, 1.0f);
    hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        for (int i = 0; i < count; i++) {
          // Pulses the glow of the first count hint copies. The list must not hold more
          // cards than the 13 flying views.
          flyingViews[i].setGlowAlpha((float) animation.getAnimatedValue());
        }
      }
    });
    hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
    hintAnimator.setDuration(800);

    // Held in boardAnimSet so hideHint can cancel the pulse.
    boardAnimSet = createAnimatorSet();
    boardAnimSet.play(hintAnimator);
    boardAnimSet.start();
  }

  @Override
  public void showDrawHint() {
    // One hint copy with no card is placed over the stock slot and pulsed like the card hints.
    flyingViews[0].setNewCard(null);
    flyingViews[0].setVisibility(View.VISIBLE);
    placeCardView(flyingViews[0], stockView);

    ValueAnimator hintAnimator = ValueAnimator.ofFloat(0, 1.0f);
    hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        flyingViews[0].setGlowAlpha((float) animation.getAnimatedValue());
      }
    });
    hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
    hintAnimator.setDuration(800);

    boardAnimSet = createAnimatorSet();
    boardAnimSet.play(hintAnimator);
    boardAnimSet.start();
  }

  @Override
  public void setLeftHanded(boolean leftHanded) {
    // recreate board layout bounds
    layoutInfo.update();
    // The layout is rebuilt from the updated metrics with the chosen handedness. The button order
    // and constraints are then redone to match.
    boardLayout = PileLayout.createLayout(layoutInfo, leftHanded);
    layoutBottomViews(leftHanded);
    updateFaceConstraints(leftHanded);
  }

  private void updateFaceConstraints(boolean leftHanded) {
    // Each pass starts from the cloned layout for the current handedness, so constraints from an
    // earlier pass never carry over.
    final ConstraintSet set = new ConstraintSet();
    // reset constraints
    set.clone(this, leftHanded ? R.layout.constraint_face_left : R.layout.view_face);
    // conditional constraints
    set.constrainHeight(R.id.adContainer, presenter.isAdFree() ? 0 : AdManager.getBannerWidth());
    // applyTo sets the visibility stored in the set, so the live visibility of the mode label,
    // auto-complete group and portrait bar is copied in to keep it.
    set.setVisibility(R.id.tvMode, tvMode.getVisibility());
    set.setVisibility(R.id.vgAutoComplete, mVgAutoComplete.getVisibility());
    // op-bar layout
    if (ScreenMode.isPortrait()) {
      // Portrait docks the bar full width along the bottom, just above the ad container.
      set.setVisibility(R.id.opBar, mOpBar.getVisibility());
      set.constrainWidth(R.id.opBar, ConstraintSet.MATCH_CONSTRAINT);
      set.constrainHeight(R.id.opBar, ConstraintSet.WRAP_CONTENT);
      set.clear(R.id.opBar, ConstraintSet.TOP);
      set.connect(R.id.opBar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
      set.connect(R.id.opBar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
      set.connect(R.id.opBar, ConstraintSet.BOTTOM, R.id.adContainer, ConstraintSet.TOP);
      // horizontal layout
      mOpBar.setOrientation(LinearLayout.HORIZONTAL);
      mOpBar.setGravity(Gravity.CENTER_VERTICAL);
      // Zero width with match-parent height lets the buttons share the horizontal bar.
      for (View childView : mBottomViews) {
        LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
        childLayoutParams.width = 0;
        childLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        childLayoutParams.leftMargin = 0;
        childLayoutParams.rightMargin = 0;
        childView.setLayoutParams(childLayoutParams);
      }
    } else {
      // Landscape always shows the bar as a side column, beside the board on the side chosen by
      // handedness.
      set.setVisibility(R.id.opBar, View.VISIBLE);
      set.constrainWidth(R.id.opBar, ConstraintSet.WRAP_CONTENT);
      // get ad container size
      final int adContainerHeight = presenter.isAdFree() ? 0 : AdManager.getBannerWidth();
      mStatusView.measure(0, 0);
      // The column height is the screen height minus 27 dp and minus the ad height. For ad-free
      // users the ad height is 0.
      set.constrainHeight(R.id.opBar,
          ScreenUtil.getScreenHeight(this) - DimenUtil.dpToPx(this, 27) - adContainerHeight);

      // The edge toward the board is cleared and the outer edge is pinned to the parent, so the
      // column hugs the side chosen by handedness.
      set.clear(R.id.opBar, leftHanded ? ConstraintSet.RIGHT : ConstraintSet.LEFT);
      set.connect(R.id.opBar, leftHanded ? ConstraintSet.LEFT : ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
          leftHanded ? ConstraintSet.LEFT : ConstraintSet.RIGHT);
      // align to the bottom of status view
      set.connect(R.id.opBar, ConstraintSet.TOP, R.id.status_view, ConstraintSet.BOTTOM);
      set.connect(R.id.opBar, ConstraintSet.BOTTOM, R.id.adContainer, ConstraintSet.TOP);
      // vertical layout
      mOpBar.setOrientation(LinearLayout.VERTICAL);
      mOpBar.setGravity(Gravity.CENTER_HORIZONTAL);
      for (View childView : mBottomViews) {
        LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
        // Column button width is a tenth of the screen height on phones or a fifteenth on tablets,
        // plus 30 dp. On a 1080 px tall phone that is 108 px plus 30 dp.
        childLayoutParams.width = (DimenUtil.isTablet(this)
            ? ScreenUtil.getScreenHeight(this) / 15
            : ScreenUtil.getScreenHeight(this) / 10) + DimenUtil.dpToPx(this, 30);
        childLayoutParams.height = 0;
        childLayoutParams.leftMargin = 8;
        childLayoutParams.rightMargin = 8;
        childView.setLayoutParams(childLayoutParams);
      }
    }
    // apply constraints
    set.applyTo(clFace);
    // Visibility is refreshed after applyTo, because the cloned constraint set carries its own
    // visibility values.
    refreshAdVisibility();
  }

  private void onGameStarted(int count) {
    requestUpdateCheck();
    // Every second game forces an update check, on top of the one-time pending check above.
    if (count % 2 == 0) {
      GameConfig.getInstance().checkForUpdate();
    }
    showUpdateDialogIfNeeded();
  }

  @Override
  public void showNoHintDialog() {
    NoHintDialog.show(this, 2);
  }

  private ValueAnimator createHintAnimator(String title) {
    mHintTextView.setText(title);
    ValueAnimator hintAnimator = ObjectAnimator.ofFloat(mHintTextView, "alpha", 0.0f, 1.0f);
    hintAnimator.setDuration(1700);
    hintAnimator.setInterpolator(new TimeInterpolator() {
      // fade in and out over the first and last 100 ms
      private float fadeIn = 100 / (float) hintAnimator.getDuration();
      private float fadeOut = 1.0f - fadeIn;

      @Override
      public float getInterpolation(float input) {
        // With the 1700 ms duration, fadeIn is about 0.0588. An input of 0.03 gives about 0.51 on
        // the way in, and 0.97 gives the same value on the way out.
        if (input < fadeIn) {
          return input / fadeIn;
        } else if (input < fadeOut) {
          return 1.0f;
        } else {
          return (1.0f - input) / fadeIn;
        }
      }
    });
    return hintAnimator;
  }

  @Override
  public void showRecycleHint() {
    flyingViews[0].setNewCard(null);
    flyingViews[0].setVisibility(View.VISIBLE);
    placeCardView(flyingViews[0], stockView);

    // The recycle hint fades its label and a stock-slot copy together over the label's 1700 ms.
    ValueAnimator hintAnimator = createHintAnimator(getString(R.string.hint_recycle_card));
    // The copy's alpha goes 0, 1, 0, so it is transparent again when the set ends.
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(flyingViews[0], "alpha", 0.0f, 1.0f, 0.0f);
    alphaAnimator.setDuration(hintAnimator.getDuration());

    boardAnimSet = createAnimatorSet();
    boardAnimSet.playTogether(hintAnimator, alphaAnimator);
    boardAnimSet.start();
  }

  public AnimatorSet createAnimatorSet() {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // An Android animator calls onAnimationEnd after a cancel too, so cancelling an infinite
        // hint pulse in hideHint still hides the flying copies.
        hideFlyingCards();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    return animatorSet;
  }

  @Override
  public void showNewGameDialog() {
    NewGameDialog.show(this, 1);
  }

  @Override
  public void cancelDealAnimation() {
    cancelAnimations();
  }

  @Override
  public void playDealAnimation(ArrayList<ArrayList<Card>> tableau) {
    // One list of views per tableau column, in the column order the presenter passes in. A card
    // without a view would add null.
    final List<List<View>> cards = new ArrayList<>();
    for (int i = 0; i < tableau.size(); i++) {
      final List<Card> tableauCards = tableau.get(i);
      final List<View> tableauViews = new ArrayList<>();
      for (Card card : tableauCards) {
        tableauViews.add(cardViews.get(card));
      }
      cards.add(tableauViews);
    }

    // The shared end-of-deal listener for both deal paths. While reattach is false its view-order
    // code is skipped, and on the standard path the wrapper below moves mCardParent instead.
    AnimatorListenerAdapter finished = new AnimatorListenerAdapter() {
      private int savedIndex;
      private boolean reattach = false;

      @Override
      public void onAnimationStart(Animator animation) {
        // The banner stays hidden while cards fly across the screen.
        dialogShowing = true;
        refreshAdVisibility();
        if (reattach) {
          savedIndex = flContent.indexOfChild(mCardParent);
          flContent.removeViewAt(savedIndex);
          flContent.addView(mCardParent);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (reattach) {
          flContent.removeViewAt(flContent.getChildCount() - 1);
          flContent.addView(mCardParent, savedIndex);
        }
        // The view reset is posted 50 ms after the end. Then dialogShowing is cleared, the banner
        // comes back and the presenter is told the deal ended.
        scheduleReset();
        dialogShowing = false;
        refreshAdVisibility();

        presenter.onDealAnimationEnd();
      }

      private void scheduleReset() {
        mainHandler.postDelayed(() -> resetViews(cards), 50);
      }

      private void resetViews(List<List<View>> cards) {
        for (List<View> row : cards) {
          for (View view : row) {
            view.setRotation(0);
            // Rotation, translation and scale left by the deal effects are cleared and the pivots
            // return to the center. bringToFront in deal order puts later columns above earlier
            // ones.
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() / 2);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.bringToFront();
          }
        }
      }
    };

    // The svg deal runs only if its data loaded and rollChance(14) allows it. Otherwise the
    // standard deal runs.
    if (cardAnimator.isInitialized() && cardAnimator.rollChance(14)) {
      svgAnimator = cardAnimator.playCards(this, cardViews.values());
      svgAnimator.addListener(finished);
      svgAnimator.start();
      Log.i("CalvenexActivity", "play svg animator");
    } else {
      // move the card parent to the front while dealing
      AnimatorListenerWrapper listener = new AnimatorListenerWrapper(finished) {
        private int startIndex;

        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          // mCardParent is moved to the last child of flContent, so it draws above its siblings
          // during the deal, and its old index is saved.
          startIndex = flContent.indexOfChild(mCardParent);
          flContent.removeViewAt(startIndex);
          flContent.addView(mCardParent);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // The card parent is put back at its saved index before the shared listener's end runs.
          int index = flContent.getChildCount() - 1;
          flContent.removeViewAt(index);
          flContent.addView(mCardParent, startIndex);
          super.onAnimationEnd(animation);
        }
      };
      animationRunner = DealAnimations.create(cards, getCardWidth(), getCardHeight(),
          screenWidth, screenHeight, listener);
      animationRunner.start();
      Log.i("CalvenexActivity", "play normal animator");
    }
  }

  private void setAdVisible(boolean visible) {
    // INVISIBLE keeps the container's space, so hiding the ad never reflows the board. The bar
    // uses GONE instead.
    mAdContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  private void setOpBarVisible(boolean visible) {
    mOpBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void cancelAnimations() {
    if (animationRunner != null) {
      animationRunner.cancel();
      animationRunner = null;
    }
    if (svgAnimator != null) {
      svgAnimator.cancel();
      svgAnimator = null;
    }
  }

  @Override
  public void setHintButtonEnabled(boolean enabled) {
    mLLHint.setEnabled(enabled);
    // A disabled button is shown at 35% opacity.
    mLLHint.setAlpha(!enabled ? 0.35f : 1f);
  }

  @Override
  public void moveTableauCards(Calvenex game, int duration) {
    // The collect pass brings tableau and stock views to the front and records their zones, then
    // every card is redrawn before the staggered move starts.
    final LinkedHashMap<View, Point> orderedCards = collectOrderedCards(game);
    for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
      entry.getValue().invalidate();
    }
    animateCardsTo(duration, orderedCards);
  }

  @Override
  public void playSound(int id) {
    if (soundPool != null) {
      soundPool.play(soundIds.get(id), 1.0f, 1.0f, 1, 0, 1.0f);
    }
  }

  @Override
  public void createCardViews(Calvenex game) {
    // Slot views are made before the card views, so the cards are added later and draw above the
    // empty slots.
    createStockAndFoundations();
    addCardViewsFor(game);
    // Only the empty-slot views move to their board points, at once: end() runs the animation to
    // its end now, so the placement that follows in the same frame (placeCards) isn't shifted by a
    // translation still to come. Card views keep their creation position until then.
    buildCardsAnimator(10, collectSlotPoints(), null).end();
  }

  @Override
  public void setCardsVisible(boolean visible) {
    for (CardView view : cardViews.values()) {
      view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  @Override
  public Map<Card, CardView> getCardViewMap() {
    return cardViews;
  }

  @Override
  public void placeCards(Calvenex game) {
    final LinkedHashMap<CardView, Point> points;
    // POS_NONE with -1 places no hint copies. The slot points are merged in afterwards, and every
    // view is laid out at its point at once.
    points = collectAllPoints(game, MoveAction.Pile.POS_NONE, -1);
    points.putAll(collectSlotPoints());

    for (Map.Entry<CardView, Point> entry : points.entrySet()) {
      Point pt = entry.getValue();
      final View view = entry.getKey();
      view.layout(pt.x, pt.y, pt.x + view.getWidth(), pt.y + view.getHeight());
    }
  }

  @Override
  public void showRateDialog(int numStars) {
    RtDialog.show(this, numStars, 3);
  }

  @Override
  public boolean isInForeground() {
    return isForeground();
  }

  @Override
  public void showMode(int mode) {
    // convert mode to string
    String modeName;
    // Only modes 1 to 3 have a label. Any other value throws, which is why refreshStatus skips
    // mode 0.
    switch (mode) {
      case 1:
        modeName = getString(R.string.game_mode_winning);
        break;
      case 2:
        modeName = getString(R.string.game_mode_random);
        break;
      case 3:
        modeName = getString(R.string.daily_challenge_mode);
        break;
      default:
        throw new RuntimeException("unknown mode: " + mode);
    }
    tvMode.setText(modeName);
  }

  @Override
  public void setModeVisible(boolean visible) {
    tvMode.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showMagicStore() {
    Intent intent = new Intent(this, MagicStoreDialog.class);
    intent.putExtra("from", "desk");
    intent.putExtra("auto_finish", false);
    startActivity(intent);
  }

  @Override
  public void showMagicStoreForHint() {
    Intent intent = new Intent(this, MagicStoreDialog.class);
    intent.putExtra("from", "hint");
    intent.putExtra("auto_finish", true);
    startActivityForResult(intent, 11);
  }

  @Override
  public void showBeginnerGuidance() {
    BeginnerGuidanceRuleDialog.show(this, 6);
  }

  @Override
  public boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  @Override
  public void showSettlementAnimation() {
    dialogShowing = true;
    refreshAdVisibility();
    Intent intent = new Intent(this, SettlementAnimDialog.class);
    startActivityForResult(intent, 8);
  }

  @Override
  public void showDailyChallengeDialog(boolean passed, boolean selectToday) {
    Calvenex g = presenter.getGame();
    LocalDate dateToChallenge;
    // The date of the current challenge, or null for other games. selectToday overrides both with
    // today.
    if (g.isDailyChallenge()) {
      dateToChallenge = DailyChallengeDates.toDate(g.getDailyChallengeId());
    } else {
      dateToChallenge = null;
    }
    if (selectToday) {
      dateToChallenge = LocalDate.now();
    }
    Log.d("hhh", "showDailyChallengeDialog:" + (dateToChallenge != null ? dateToChallenge.toString() : "null"));
    DailyChallengeDialog.show(this, 12, dateToChallenge, passed);
  }

  @Override
  public void showToast(String message) {
    ToastManager.getInstance().show(this, message, 2000);
  }

  @Override
  public void animateMove(final Calvenex game, final DealMode move, final MoveType type,
                          final MoveAction.Pile position, final int index, final int tag) {
    if (type == MoveType.MAGIC) {
      // A magic move first plays its effect on the first moved card. When that ends, the same move
      // is replayed as a plain MOVE.
      final Card magicCard = move.getCards().get(0);
      final CardView cardView = cardViews.get(magicCard);

      Animator magicAnimator = MagicCardAnimator.create((ViewGroup) cardView.getRootView(), cardView);
      magicAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          invalidateMovedCards();
          animateMove(game, move, MoveType.MOVE, position, index, tag);
        }
      });
      magicAnimator.start();
      return;
    }

    // Collecting points brings each pile's views to the front in pile order. The moved cards are
    // then raised above them, and visible hint copies above those.
    final LinkedHashMap<CardView, Point> pointsToMove = collectAllPoints(game, position, index);
    for (Card card : move.getCards()) {
      CardView cardView = cardViews.get(card);
      cardView.setVisibility(View.VISIBLE);
      cardView.bringToFront();
      cardView.postInvalidate();
    }
    mCardParent.postInvalidate();

    // make sure hint cards stay in front
    for (int i = 0; i < flyingViews.length; i++) {
      if (flyingViews[i] == null) {
        continue;
      }
      if (flyingViews[i].getVisibility() == View.VISIBLE) {
        flyingViews[i].bringToFront();
      }
    }

    boolean isCardScoringEnabled = presenter.isScoringEnabled();
    // Plain moves and undos animate the flips of the moved cards. Card points show only for
    // forward moves with scoring on.
    if (MoveType.MOVE.equals(type) || MoveType.UNDO_MOVE.equals(type)) {
      Animator invalidateAnimator = createInvalidateAnimator(!move.isUndo() && isCardScoringEnabled);
      invalidateAnimator.start();
    } else {
      invalidateMovedCards();
    }


    // create move animator and start it (if needed)
    Animator moveAnimator = createMoveAnimator(type, pointsToMove, position, tag);
    if (moveAnimator != null) {
      // The points feedback plays after the slide ends. Undo moves and moves without feedback just
      // slide.
      Animator feedback = createFeedbackAnimator(move, isCardScoringEnabled);
      if (move.isUndo() || feedback == null) {
        moveAnimator.start();
      } else {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(moveAnimator, feedback);
        animatorSet.start();
      }
    }
    // Only an animator stored here can be cancelled by hideHint.
    if (tag == 2) {
      this.moveAnimator = moveAnimator;
    }
  }

  // for card points animation
  private Animator createFeedbackAnimator(DealMode move, boolean isCardScoringEnabled) {
    if (!isCardScoringEnabled) {
      return null;
    }
    final List<Card> cards = move.getCards();
    // Only single-card moves earn a feedback animation.
    if (cards.isEmpty() || cards.size() > 1) {
      return null;
    }
    final Card card = cards.get(0);
    final CardView view = cardViews.get(card);
    // A single card moved into a foundation from any other pile shows ten points, and one moved
    // from waste to tableau shows five. Waste to foundation takes the first branch.
    if (move.getTo() == MoveAction.Pile.POS_FOUNDATION && move.getFrom() != MoveAction.Pile.POS_FOUNDATION) {
      return CardPointsAnimator.create(view, CardPointsAnimator.Points.TEN);
    } else if (move.getTo() == MoveAction.Pile.POS_TABLEAU && move.getFrom() == MoveAction.Pile.POS_WASTE) {
      return CardPointsAnimator.create(view, CardPointsAnimator.Points.FIVE);
    }
    return null;
  }

  public void bringCardsToFront() {
    Calvenex game = presenter.getGame();
    final ArrayList<Card> stockCards = game.getStock();
    // Views are raised pile by pile: stock, waste, tableau 0 to 6, then foundations, so foundation
    // cards end on top.
    for (Card card : stockCards) {
      cardViews.get(card).bringToFront();
    }

    final ArrayList<Card> wasteCards = game.getWaste();
    for (Card card : wasteCards) {
      cardViews.get(card).bringToFront();
    }

    for (int i = 0; i < 7; i++) {
      final ArrayList<Card> tableauCards = game.getTableau(i);
      for (Card card : tableauCards) {
        cardViews.get(card).bringToFront();
      }
    }

    for (int i = 0; i < 4; i++) {
      final ArrayList<Card> foundations = game.getFoundation(i);
      for (Card card : foundations) {
        cardViews.get(card).bringToFront();
      }
    }
  }

  private Animator createMoveAnimator(MoveType type, Map<CardView, Point> pointsToMove,
                                      final MoveAction.Pile pos, final int tag) {
    AnimationEndListener listener = new AnimationEndListener((View) null) {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // When a move's slide ends, the pile z-order is restored before the presenter learns which
        // pile and tag finished.
        bringCardsToFront();
        presenter.onMoveAnimationEnd(pos, tag);
      }
    };

    // The slide duration comes from the move type.
    return buildCardsAnimator(type.getDuration(), pointsToMove, listener);
  }

  private void invalidateMovedCards() {
    // Only the cards the game lists as moved are redrawn.
    for (MovedCard movedCard : getGame().getMovedCards()) {
      getCardView(movedCard.getCard()).invalidate();
    }
  }

  private Animator createInvalidateAnimator(boolean showCardPoints) {
    final AnimatorSet animatorSet = new AnimatorSet();

    final List<MovedCard> movedCards = getGame().getMovedCards();
    final List<Animator> animations = new ArrayList<>();
    for (MovedCard movedCard : movedCards) {
      final Card card = movedCard.getCard();
      final CardView view = getCardView(card);
      view.invalidate();
      // Each moved card gets a flip to its current face state. If showCardPoints holds, a card
      // that was face down before the move also shows five points.
      animations.add(FlipAnimator.create(view, card.isFaceUp()));
      if (showCardPoints && !movedCard.wasFaceUp()) {
        animations.add(CardPointsAnimator.create(view, CardPointsAnimator.Points.FIVE));
      }
    }
    animatorSet.playTogether(animations);
    return animatorSet;
  }

  private LinkedHashMap<CardView, Point> collectAllPoints(Calvenex game, final MoveAction.Pile directive, int position) {
    // The order is tableau, stock, waste, foundations. Each pass also refreshes cardZones and
    // cardIndices and raises its views, so foundation views end on top.
    LinkedHashMap<CardView, Point> ans = new LinkedHashMap<>();
    ans.putAll(collectTableauPoints(game, directive, position));
    ans.putAll(collectStockPoints(game));
    ans.putAll(collectWastePoints(game, directive));
    ans.putAll(collectFoundationPoints(game, directive, position));
    return ans;
  }

  private LinkedHashMap<View, Point> collectOrderedCards(Calvenex game) {
    // Only tableau points go into the map. The stock call's map is dropped, and it is called only
    // to raise the stock views and refresh their zone and index records.
    LinkedHashMap<View, Point> ans = new LinkedHashMap<>();
    ans.putAll(collectTableauPoints(game, MoveAction.Pile.POS_NONE, -1));
    collectStockPoints(game);
    return ans;
  }

  @Override
  public Rect getCardsRect(CardView view, List<Card> cards) {
    float width = getCardWidth();
    float height = getCardHeight();
    if (cards != null && cards.size() > 0) {
      // The rectangle grows by one face-up step for each card after the first. Three cards give
      // the card height plus two steps.
      height += (cards.size() - 1) * layoutInfo.getFaceUpStep();
    }
    return new Rect(view.getLeft(), view.getTop(), (int) (view.getLeft() + width), (int) (view.getTop() + height));
  }

  @Override
  public CardView getTableauView(int index) {
    return tableauViews[index];
  }

  @Override
  public CardView getFoundationView(int index) {
    return foundationViews[index];
  }

  @Override
  public Rect getCardRect(CardView cardView) {
    return new Rect(cardView.getLeft(), cardView.getTop(), (int) (cardView.getLeft() + getCardWidth()),
        (int) (cardView.getTop() + getCardHeight()));
  }

  @Override
  public boolean isCardSelectable(CardView cardView) {
    boolean selectable;
    // In portrait a card can be selected only if its center is above the bottom of the top row,
    // which is the board top margin plus one card height plus spacing.
    if (isPortrait()) {
      selectable = cardView.getTop() + cardView.getHeight() / 2
          < getBoardTopMargin() + getCardHeight() + layoutInfo.getSpacing();
    } else {
      int left = cardView.getLeft() + cardView.getWidth() / 2;
      // In landscape the card's horizontal center must fall inside the x range the board layout
      // reports.
      selectable = boardLayout.containsX(left);
    }
    return selectable;
  }

  @Override
  public void showHintCopies(List<Card> cards) {
    // Copy i mirrors card i, so the list must hold at most 13 cards. Each copy gets a new Card
    // built from rank, suit and face state.
    for (int i = 0; i < cards.size(); i++) {
      final Card sourceCard = cards.get(i);
      final Card flying = new Card(sourceCard.getRank(), sourceCard.getSuit());
      flying.setFaceUp(sourceCard.isFaceUp());
      flyingViews[i].setNewCard(flying);
      flyingViews[i].setVisibility(View.VISIBLE);
      final CardView source = cardViews.get(sourceCard);
      placeCardView(flyingViews[i], source);
    }
  }

  private void placeCardView(CardView cardView, CardView dest) {
    ViewParent parent = cardView.getParent();
    // A copy that was detached, for example by removeCardViews, is added back to mCardParent
    // before it is laid out.
    if (parent != mCardParent) {
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(cardView);
      }
      mCardParent.addView(cardView);
    }
    // The copy's bounds are the destination's bounds grown by the glow padding on every side, so
    // the card area lines up with the source.
    cardView.layout((int) (dest.getLeft() - CardView.getGlowPadding()), (int) (dest.getTop() - CardView.getGlowPadding()),
        (int) (dest.getRight() + CardView.getGlowPadding()), (int) (dest.getBottom() + CardView.getGlowPadding()));
    cardView.bringToFront();
  }

  @Override
  public void removeCardViews() {
    // This removes every child of mCardParent: card views, slot views and hint copies. The
    // flyingViews entries remain and placeCardView re-adds them.
    mCardParent.removeAllViews();
    cardViews.clear();
  }

  @Override
  public void showCardHint(Card card) {
    CardEffect.play(this, cardViews.get(card), card.getSuit(), DimenUtil.isTablet(this));
  }

  @Override
  public void showVictory(VictoryViewModel.ViewObject data) {
    // The banner stays hidden from here until the victory result (request 4) clears dialogShowing.
    VictoryDialog.show(this, 4, data);
    dialogShowing = true;
    refreshAdVisibility();
  }

  @Override
  public void setUndoButtonEnabled(boolean enabled) {
    mLLUndo.setEnabled(enabled);
    mLLUndo.setAlpha(enabled ? 1f : 0.35f);
  }

  @Override
  public void showThemeDialog(GameHistory history) {
    Intent intent = new Intent(this, ThemeDialog.class);
    startActivityForResult(intent, 10);
  }

  @Override
  public void setCardBack(String cardBack) {
    // The card back is a static CardView theme, so every card view is asked to redraw.
    CardView.setTheme(this, cardBack);
    postInvalidateAll();
  }

  @Override
  public void showBackground(BackgroundImage.ImageRequest background) {
    // The background is loaded at the display's pixel size and center-cropped to fill the image
    // view.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);

    ImageLoader.with(this)
        .load(background)
        .centerCrop()
        .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
        .into(ivBackground);
  }

  @Override
  public void showSettingDialog(GameHistory history) {
    Intent intent = new Intent(this, SettingDialog.class);
    startActivityForResult(intent, 9);
  }

  @Override
  public void showHintStep(final List<Card> cards, final MoveAction.Pile pile,
                           final int index, int step, int total) {
    final String label;
    // A waste hint shows the draw text. Other hints show the move text followed by "step / total",
    // for example " 2 / 5".
    if (pile == MoveAction.Pile.POS_WASTE) {
      label = getString(R.string.hint_draw_card);
    } else {
      label = String.format(getString(R.string.hintmove) + " %1$s / %2$s", step, total);
    }
    mHintTextView.setText(label);

    // fade in guide label
    ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(mHintTextView, "alpha", 0.0f, 1.0f);
    alphaAnimator.setDuration(100);
    alphaAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // The presenter shows the hinted move only after the label's 100 ms fade-in ends.
        presenter.showHintMove(cards, pile, index);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    alphaAnimator.start();
  }

  @Override
  public void hideHint() {
    // Each animator is cancelled only while it runs. The copies are hidden again directly, so they
    // go away even if neither animator was running.
    if (boardAnimSet != null && boardAnimSet.isRunning()) {
      boardAnimSet.cancel();
      boardAnimSet = null;
    }
    if (moveAnimator != null && moveAnimator.isRunning()) {
      moveAnimator.cancel();
      moveAnimator = null;
    }
    hideFlyingCards();
  }

  // clean up
  private void hideFlyingCards() {
    // Each visible copy gets alpha and glow reset to 1 before it goes GONE, so the next hint
    // starts from full opacity.
    for (int i = 0; i < flyingViews.length; i++) {
      if (flyingViews[i] == null) {
        continue;
      }
      if (flyingViews[i].getVisibility() == View.VISIBLE) {
        flyingViews[i].setAlpha(1.0f);
        flyingViews[i].setGlowAlpha(1.0f);
        flyingViews[i].clearAnimation();
        flyingViews[i].setVisibility(View.GONE);
      }
    }
    // The hint label is made transparent, not removed, so it keeps its place in the layout.
    mHintTextView.clearAnimation();
    mHintTextView.setAlpha(0.0f);
  }

  private void createStockAndFoundations() {
    // Creates 12 slot views: one stock, seven tableau and four foundation. All start on the pile
    // origin; collectSlotPoints later gives each its board point.
    stockView = new CardView(Card.Type.TYPE_STOCK, getCardWidth(), getCardHeight(), this);
    // The twelve slot views are gathered into one list, so one loop lays them out and adds them.
    List<CardView> stockViews = new ArrayList<>();
    stockViews.add(stockView);
    for (int i = 0; i < tableauViews.length; i++) {
      tableauViews[i] = new CardView(Card.Type.TYPE_EMPTY, getCardWidth(), getCardHeight(), this);
      stockViews.add(tableauViews[i]);
    }
    for (int i = 0; i < foundationViews.length; i++) {
      foundationViews[i] = new CardView(Card.Type.TYPE_FOUNDATION, getCardWidth(), getCardHeight(), this);
      stockViews.add(foundationViews[i]);
    }

    // All slots share one frame: the pile origin x and the board top, one card in size.
    final int left = (int) getPileX();
    final int top = getBoardTopMargin();
    final int right = (int) (getPileX() + getCardWidth());
    final int bottom = (int) (getBoardTopMargin() + getCardHeight());

    for (CardView view : stockViews) {
      view.layout(left, top, right, bottom);
      mCardParent.addView(view);
    }
  }

  private float getCardHeight() {
    return layoutInfo.getCardHeight();
  }

  private float getCardWidth() {
    return layoutInfo.getCardWidth();
  }

  private void addCardViews(List<Card> cards) {
    for (Card card : cards) {
      // A card that already has a view is skipped, so calling this again for the same game adds no
      // duplicates.
      if (!cardViews.containsKey(card)) {
        CardView cardView = new CardView(card, getPileX(), getBoardTopMargin(),
            getCardWidth(), getCardHeight(), this, this);
        cardViews.put(card, cardView);
        mCardParent.addView(cardView);
      }
    }
  }

  private float getPileX() {
    return layoutInfo.getOrigin().x;
  }

  private void addCardViewsFor(Calvenex game) {
    addCardViews(game.getStock());
    addCardViews(game.getWaste());
    for (int i = 0; i < 7; i++) {
      addCardViews(game.getTableau(i));
    }
    for (int i = 0; i < 4; i++) {
      addCardViews(game.getFoundation(i));
    }
  }

  private LinkedHashMap<CardView, Point> collectSlotPoints() {
    LinkedHashMap<CardView, Point> ans = new LinkedHashMap<>();
    // The slots get the same anchor, column and foundation points the cards use, so each empty
    // slot sits under its pile.
    final Point pt = getStockPoint();
    ans.put(stockView, pt);
    for (int i = 0; i < 7; i++) {
      ans.put(tableauViews[i], boardLayout.getIndexPoint(i));
    }
    for (int i = 0; i < 4; i++) {
      ans.put(foundationViews[i], boardLayout.getPosition(i));
    }
    return ans;
  }

  private boolean isPortrait() {
    // Decided from the stored screen size, while the constraint code uses ScreenMode.isPortrait
    // instead.
    return screenWidth < screenHeight;
  }

  private LinkedHashMap<CardView, Point> collectFoundationPoints(Calvenex game,
                                                                 final MoveAction.Pile directive, int position) {
    LinkedHashMap<CardView, Point> ans = new LinkedHashMap<>();
    for (int i = 0; i < 4; i++) {
      ArrayList<Card> data = game.getFoundation(i);
      // All cards of one foundation share its point and stack exactly on each other.
      final Point pt = boardLayout.getPosition(i);
      for (int j = 0; j < data.size(); j++) {
        final Card card = data.get(j);
        CardView view = cardViews.get(card);
        view.bringToFront();
        ans.put(view, pt);
        cardZones.put(card, 0);
        cardIndices.put(card, j);
      }
      // When a hint targets this foundation, every visible copy is placed on the pile point
      // shifted up and left by the glow padding.
      if (directive == MoveAction.Pile.POS_FOUNDATION && i == position) {
        for (int j = 0; j < flyingViews.length; j++) {
          if (flyingViews[j].getVisibility() == View.VISIBLE) {
            flyingViews[j].bringToFront();
            ans.put(flyingViews[j], getCardPoint(pt.x, pt.y));
          }
        }
      }
    }
    return ans;
  }

  @Override
  public void showMoves(int currentMoves) {
    // In right-to-left layouts the value comes before the label. showScore and showTime follow the
    // same rule.
    if (LocaleUtil.isRtlLayout(this)) {
      mTvMove.setParts(String.format(moveFormat, currentMoves), getString(R.string.move_label));
    } else {
      mTvMove.setParts(getString(R.string.move_label), String.format(moveFormat, currentMoves));
    }
  }

  private LinkedHashMap<CardView, Point> collectStockPoints(Calvenex game) {
    ArrayList<Card> data = game.getStock();
    LinkedHashMap<CardView, Point> ans = new LinkedHashMap<>();
    for (int i = 0; i < data.size(); i++) {
      final Card card = data.get(i);
      CardView view = cardViews.get(card);
      // Every stock card goes to the same anchor and gets zone 3 with its stock index.
      final Point pt = boardLayout.getAnchor();
      view.bringToFront();
      ans.put(view, pt);
      cardZones.put(card, 3);
      cardIndices.put(card, i);
    }
    return ans;
  }

  private Point getStockPoint() {
    return boardLayout.getAnchor();
  }

  private LinkedHashMap<CardView, Point> collectWastePoints(Calvenex game, final MoveAction.Pile directive) {
    LinkedHashMap<CardView, Point> ans = new LinkedHashMap<>();
    ArrayList<Card> data = game.getWaste();
    // Waste uses the layout's card points. Index 0 is both the hidden stack and the first visible
    // slot.
    Point[] wastePoints = boardLayout.getCardPoints();
    if (!data.isEmpty()) {
      // hidden cards first
      int hiddenCount = data.size() - 3;
      // All waste cards except the last three are stacked at the first waste point. With five
      // cards, cards 0 and 1 stack there, and cards 2, 3 and 4 take points 0, 1 and 2.
      for (int i = 0; i < hiddenCount; i++) {
        Card card = data.get(i);
        CardView view = cardViews.get(card);
        view.bringToFront();
        ans.put(view, wastePoints[0]);
        cardZones.put(card, 2);
        cardIndices.put(card, i);
      }
      // then the up to three visible ones
      int visibleIndex = hiddenCount < 0 ? 0 : hiddenCount;
      // With fewer than three cards hiddenCount is negative, so visibility starts at 0. Two cards
      // take points 0 and 1.
      for (int i = 0; i < 3 && visibleIndex < data.size() && visibleIndex >= 0; i++, visibleIndex++) {
        Card card = data.get(visibleIndex);
        CardView view = cardViews.get(card);
        view.bringToFront();
        ans.put(view, wastePoints[i]);
        cardZones.put(card, 2);
        cardIndices.put(card, visibleIndex);
      }
    }
    // hint cards as well
    if (directive == MoveAction.Pile.POS_WASTE && flyingViews[0].getVisibility() == View.VISIBLE) {
      // In draw-three mode a copy goes on each waste point, which needs as many hint copies as
      // waste points. Otherwise one copy goes to index min(2, size), one past the top card for
      // fewer than three cards.
      if (presenter.getGame().isDrawThree()) {
        for (int i = 0; i < wastePoints.length; i++) {
          Point pt = wastePoints[i];
          flyingViews[i].bringToFront();
          ans.put(flyingViews[i], getCardPoint(pt.x, pt.y));
        }
      } else {
        Point pt = wastePoints[Math.min(2, data.size())];
        flyingViews[0].bringToFront();
        ans.put(flyingViews[0], getCardPoint(pt.x, pt.y));
      }
    }
    return ans;
  }

  private LinkedHashMap<CardView, Point> collectTableauPoints(Calvenex game,
                                                              final MoveAction.Pile directive, final int index) {
    LinkedHashMap<CardView, Point> map = new LinkedHashMap<>();
    // Each column starts at its index point, and y moves down by the face-down or face-up step
    // after each card.
    for (int i = 0; i < 7; i++) {
      Point pt = boardLayout.getIndexPoint(i);
      ArrayList<Card> data = game.getTableau(i);
      for (int j = 0; j < data.size(); j++) {
        final Card card = data.get(j);
        CardView view = cardViews.get(card);
        // Each card gets its own copy of the running point, so advancing pt.y does not move cards
        // already placed.
        Point ptp = new Point(pt.x, pt.y);
        view.bringToFront();
        map.put(view, ptp);
        pt.y += boardLayout.getStep(card.isFaceUp());
        cardZones.put(card, 1);
        cardIndices.put(card, j);
      }
      // Hint copies for this column are stacked below its last card, one face-up step apart.
      if (directive == MoveAction.Pile.POS_TABLEAU && i == index) {
        for (int j = 0; j < flyingViews.length; j++) {
          if (flyingViews[j].getVisibility() == View.VISIBLE) {
            flyingViews[j].bringToFront();
            map.put(flyingViews[j], getCardPoint(pt.x, pt.y));
            pt.y += boardLayout.getStep(true);
          }
        }
      }
    }
    return map;
  }

  private Point getCardPoint(float x, float y) {
    // Copies are larger by the glow padding, so their origin shifts up and left by that padding to
    // center the card area on the target.
    return new Point((int) (x - CardView.getGlowPadding()),
        (int) (y - CardView.getGlowPadding()));
  }

  @Override
  public void showScore(int currentScore) {
    if (LocaleUtil.isRtlLayout(this)) {
      mTvScore.setParts(String.format(scoreFormat, currentScore), getString(R.string.score_label));
    } else {
      mTvScore.setParts(getString(R.string.score_label), String.format(scoreFormat, currentScore));
    }
  }

  private void requestUpdateCheck() {
    if (updateCheckPending) {
      // The flag flips to false only after a check reports success, so a failed check is retried
      // on the next game.
      updateCheckPending = !GameConfig.getInstance().checkForUpdate();
    }
  }

  private void startUpdateTimer() {
    if (updateTimer == null) {
      updateTimer = new Timer();
      // First fires 60 s after scheduling and then every 60 s. The Timer runs on its own thread,
      // so the dialog is posted to the main handler.
      updateTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              showUpdateDialog(GameConfig.getInstance().getUpdateMessage());
            }
          });
        }
      }, 60 * 1000, 60 * 1000);
    }
  }

  private void showUpdateDialogIfNeeded() {
    GameConfig config = GameConfig.getInstance();
    Log.d("hhh", "showUpdateDialog:" + config.getUpdateStatus());
    switch (config.getUpdateStatus()) {
      // Status 1 shows the optional prompt once and status 3 the forced prompt, and both stop the
      // repeating timer. Status 2 starts it, and other values do nothing.
      case 1:
        showUpdateDialog(config.getUpdateMessage());
        stopUpdateTimer();
        break;
      case 2:
        startUpdateTimer();
        break;
      case 3:
        UpdateDialogHelper.showForced(this, R.layout.update, R.string.setting_ok, config.getUpdateMessage());
        stopUpdateTimer();
        break;
    }
  }

  private void stopUpdateTimer() {
    // The timer is cancelled, purged of tasks and nulled, so startUpdateTimer can create a fresh
    // one.
    if (updateTimer != null) {
      updateTimer.cancel();
      updateTimer.purge();
      updateTimer = null;
    }
  }

  private void showUpdateDialog(String message) {
    UpdateDialogHelper.showOptional(this,
        R.layout.update, R.string.setting_ok, R.string.cancel, message);
  }

  public void postInvalidateAll() {
    for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
      entry.getValue().postInvalidate();
    }
  }

  @Override
  public void setScreenOrientation(int orientation) {
    setRequestedOrientation(orientation);
  }

  @Override
  public void setTimeVisible(boolean visible) {
    mTvTime.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void setMovesVisible(boolean show) {
    mTvMove.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  public int getBoardTopMargin() {
    // The board's top edge sits 34 dp from the top, converted to pixels each call.
    return DimenUtil.dpToPx(this, 34.0f);
  }

  @Override
  public void showTime(int time) {
    // Minutes fill the first positional slot of timeFormat and seconds the second.
    String minutes = TimeFormatUtil.formatMinutes(time);
    String seconds = TimeFormatUtil.formatSeconds(time);
    if (LocaleUtil.isRtlLayout(this)) {
      mTvTime.setParts(String.format(timeFormat, minutes, seconds), getString(R.string.time_label));
    } else {
      mTvTime.setParts(getString(R.string.time_label), String.format(timeFormat, minutes, seconds));
    }
  }

  @Override
  public void reloadCardImages() {
    // Each card view reloads its image before it is asked to redraw, so a face or back change
    // shows without rebuilding the views.
    for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
      CardView view = entry.getValue();
      view.reloadImage();
      view.postInvalidate();
    }
  }

  public Animator buildCardsAnimator(final int duration, final Map<CardView, Point> points,
                                     AnimationEndListener listener) {
    ArrayList<View> views = new ArrayList<>();
    final LinkedHashMap<View, PointF> offsets = new LinkedHashMap<>();
    // The iterator removes entries from the caller's map: views already at their target, and
    // unmeasured views placed directly. The map keeps only the views that will animate.
    for (Iterator<Map.Entry<CardView, Point>> it = points.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<CardView, Point> entry = it.next();
      Point pt = entry.getValue();
      final View view = entry.getKey();
      int width = view.getWidth();
      int height = view.getHeight();
      // A view is skipped if its left and top already equal the target.
      if (pt.x != view.getLeft() || pt.y != view.getTop()) {
        if (width != 0 && height != 0) {
          view.invalidate();
          views.add(view);
          // The offset is measured from getX and getY, which include any current translation.
          // Example: getX 100 and target 160 gives 60, so at fraction 0.5 translationX is 30.
          offsets.put(view, new PointF(pt.x - view.getX(), pt.y - view.getY()));
        } else {
          // not measured yet: place it directly
          view.layout(pt.x, pt.y, pt.x + width, pt.y + height);
          // A view with zero width or height cannot be animated, so it is laid out at the target
          // at once.
          it.remove();
        }
      } else {
        it.remove();
      }
    }
    final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    if (!offsets.isEmpty()) {
      animator.setInterpolator(sInterpolator);
      animator.setDuration(duration);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          // Each frame sets every view's translation to its offset times the eased fraction.
          float fraction = animation.getAnimatedFraction();
          for (Map.Entry<View, PointF> entry : offsets.entrySet()) {
            PointF offset = entry.getValue();
            View view = entry.getKey();
            view.setTranslationX(offset.x * fraction);
            view.setTranslationY(offset.y * fraction);
          }
        }
      });
      // The caller's listener learns which views move before it is attached.
      if (listener != null) {
        listener.setViews(offsets.keySet());
        animator.addListener(listener);
      }
      animator.addListener(new AnimationEndListener(views));
    } else if (listener != null) {
      // When nothing needs to move, the end callback runs at once with a null animator, and the
      // returned animator has no listeners.
      listener.onAnimationEnd(null);
    }
    return animator;
  }

  public void animateCardsTo(final int duration, final LinkedHashMap<View, Point> orderedCards) {
    List<AnimatorSet> animatorSetList = new ArrayList<>();
    int index = 0;
    for (Map.Entry<View, Point> entry : orderedCards.entrySet()) {
      Point pt = entry.getValue();
      final View view = entry.getKey();
      AnimatorSet animatorSet = new AnimatorSet();
      // Each card slides from its current translation to the difference between its target and its
      // layout position. The layout itself does not change.
      ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), pt.x - view.getLeft());
      ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), pt.y - view.getTop());
      // Start delays are staggered 20 ms apart, so with ten cards the last one starts 180 ms after
      // the first.
      animatorSet.setStartDelay(index * 20L);
      animatorSet.playTogether(xAnimator, yAnimator);
      animatorSet.setDuration(duration);
      animatorSet.addListener(new AnimationEndListener(view));
      // first card: notify the start
      if (index == 0) {
        // The presenter is told the collect started when the first card's set starts and ended
        // when the last card's set ends. An empty map sends neither.
        animatorSet.addListener(new ViewAnimationListener(view) {
          @Override
          public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            presenter.onCollectAnimationStart();
          }
        });
      }
      // last card: notify the end
      if (index == orderedCards.size() - 1) {
        animatorSet.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
            presenter.onCollectAnimationEnd();
          }

          @Override
          public void onAnimationCancel(Animator animation) {

          }

          @Override
          public void onAnimationRepeat(Animator animation) {

          }
        });
      }
      animatorSetList.add(animatorSet);
      index++;
    }
    for (AnimatorSet animatorSet : animatorSetList) {
      animatorSet.start();
    }
  }

  public boolean onCardTouched(CardView cardView, boolean isDoubleTap, boolean isUp) {
    // Card touches are passed straight to the presenter, which decides whether the touch is
    // consumed.
    return presenter.onCardTouched(cardView, isDoubleTap, isUp);
  }

  @Override
  public void onBackPressed() {
    // Back never finishes the activity directly. The quit alert returns through request 5, and a
    // result of 1 goes to the home screen.
    showQuitDialog();
  }

  private void showQuitDialog() {
    new AlertDialog.Builder(this)
        .setRequestCode(5)
        .setMessage(R.string.dialog_quit_message)
        .setNegativeButton(R.string.cancel)
        .setPositiveButton(R.string.dialog_quit_btn_positive)
        .show();
  }

  public boolean hasSavedGame() {
    return presenter.hasSavedGame();
  }

  public Calvenex getGame() {
    return presenter.getGame();
  }

  public CardView getCardView(Card card) {
    return cardViews.get(card);
  }

  public int getFaceUpStep() {
    return (int) layoutInfo.getFaceUpStep();
  }

  public boolean isAutoCompleteAvailable() {
    return presenter.isAutoCompleteAvailable();
  }

  private boolean isAdBlockedLocale() {
    // The saved country is lowercased and matched by prefix against each listed code.
    String country = LocaleUtil.getSavedCountry(this).toLowerCase();
    return country.indexOf("ru") == 0
        || country.indexOf("br") == 0
        || country.indexOf("hi") == 0
        || country.indexOf("mx") == 0;
  }

  void setMenuExpanded(boolean expanded) {
    // Every toggle of the menu sets dialogStep back to 0, then the visibility pass shows or hides
    // the bar.
    resetDialogCounter();
    if (expanded) {
      menuExpanded = true;
    } else {
      menuExpanded = false;
    }
    refreshAdVisibility();
  }

  public void refreshAdVisibility() {
    // This returns early until initAds has created the banner manager, so the constraint pass in
    // initBoard depends on initAds having run.
    if (bannerAd == null) {
      return;
    }
    // The banner shows only if no activity dialog flag is set and no BaseDialog is open. The
    // fallback is visible only while the banner has no ad ready.
    if (!dialogShowing && BaseDialog.openCount <= 0) {
      setAdVisible(true);
      fallbackAdView.setType(bannerAd.isReady() ? View.INVISIBLE : View.VISIBLE);
    } else {
      setAdVisible(false);
    }
    // The bar is hidden by the menu only in portrait. In landscape the constraints always show it.
    if (ScreenMode.isPortrait()) {
      setOpBarVisible(!menuExpanded);
    }
    updateAdLayout();
  }

  private void updateAdLayout() {
    if (bannerAd == null) {
      return;
    }
    // set bottom margin
    int adContainerHeight;
    // The ad area's height is 0 for ad-free users and the banner size otherwise.
    if (presenter.isAdFree()) {
      adContainerHeight = 0;
    } else {
      adContainerHeight = AdManager.getBannerWidth();
    }
    ConstraintLayout.LayoutParams moveLayoutParams = (ConstraintLayout.LayoutParams) tvMode.getLayoutParams();
    ConstraintLayout.LayoutParams hintLayoutParams = (ConstraintLayout.LayoutParams) mHintTextView.getLayoutParams();
    // The base margins are set before the presenter's ad layout is applied. In portrait the ad
    // height is then added, so with a 50 px ad the mode label sits 64 dp plus 50 px up.
    moveLayoutParams.bottomMargin = DimenUtil.dpToPx(this, 64);
    hintLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.game_hint_label_margin_bottom);
    presenter.getAdLayout().apply(this);
    if (ScreenMode.isPortrait()) {
      moveLayoutParams.bottomMargin += adContainerHeight;
      hintLayoutParams.bottomMargin += adContainerHeight;
    }
    tvMode.setLayoutParams(moveLayoutParams);
    mHintTextView.setLayoutParams(hintLayoutParams);
  }

  private void resetDialogCounter() {
    dialogStep = 0;
  }

  @Override
  public int getCardZone(Card card) {
    // Unboxes the recorded zone code, so the card must have been through a collect pass.
    return cardZones.get(card);
  }

  @Override
  public int getCardIndex(Card card) {
    return cardIndices.get(card);
  }

  @Override
  public int getWasteCount() {
    return getGame().getWaste().size();
  }

  @Override
  public int getStockCount() {
    return getGame().getStock().size();
  }

  // hook run after setup and on every new game: offers the daily bonus until it is taken today
  void onSetupComplete() {
    // Opens the bonus only when none is already open and the bonus is available. The result is
    // handled as request 7.
    if (!bonusShowing && BonusViewModel.isAvailable(this)) {
      bonusShowing = true;
      startActivityForResult(new Intent(this, DailyBonusDialog.class), 7);
    }
  }
}
