/*
 * Theme picker driven by ThemeSelectionViewModel. The card face, card back and background icons
 * select a ThemeType, and the view model's LiveData then drive the selected icon, the "new" red
 * dots, the coin balance and the content fragment shown in flContent. When the view model reports
 * too few coins, an AlertDialog with request code 0 offers a reward ad. Result code 1 hides the
 * add-coin button and plays the ad, whose outcome goes back through onRewardEarned. The view
 * model's reward event then opens ThemeAddCoinDialog with request code 1, and its return grants
 * the coins. AdManager's ad availability is copied into the add-coin button's visibility.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.anim.AnimationUtil;
import com.calvenex.game.solitaire.analytics.Analytics2;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.setting.RedPointUtil;
import com.calvenex.game.solitaire.ui.theme.fragment.BackgroundFragment;
import com.calvenex.game.solitaire.ui.theme.fragment.CardBackFragment;
import com.calvenex.game.solitaire.ui.theme.fragment.CardFaceFragment;
import com.calvenex.game.solitaire.ui.theme.viewmodel.ThemeSelectionViewModel;
import com.calvenex.game.solitaire.ui.theme.viewmodel.ThemeSelectionViewModel.ThemeType;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.DimenUtil;
import com.calvenex.game.solitaire.util.ScreenUtil;
import com.verosastudio.solitaire.R;

public class ThemeDialog extends BaseDialog {
    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.ivCardFace)
    ImageView ivCardFace;
    @BindView(R.id.ivCardFaceRedPoint)
    ImageView ivCardFaceRedPoint;
    @BindView(R.id.ivCardBack)
    ImageView ivCardBack;
    @BindView(R.id.ivCardBackRedPoint)
    ImageView ivCardBackRedPoint;
    @BindView(R.id.ivContent)
    ImageView ivBackground;
    @BindView(R.id.ivBackgroundRedPoint)
    ImageView ivBackgroundRedPoint;
    @BindView(R.id.dialog)
    FrameLayout mFlDialog;

    /**
     * Scoped to this activity through ViewModelProviders, so the same instance survives a
     * configuration change.
     */
    private ThemeSelectionViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_theme);
        RedPointUtil.dismissThemeDiscountRedPoint(this);

        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        float ratio = (float) width / height;
        // On portrait screens with a width/height ratio between 0.625 and 0.7 the panel height is
        // fixed at 420 dp. For example, 1080x1620 gives 0.667 and is resized, while 1080x1920
        // gives 0.5625 and keeps the layout height. Landscape screens fail width < height.
        if (width < height && ratio >= 0.625 && ratio <= 0.7) {
            ViewGroup.LayoutParams layoutParams = mFlDialog.getLayoutParams();
            layoutParams.height = DimenUtil.dpToPx(this, 420);
            mFlDialog.setLayoutParams(layoutParams);
        }

        // Must be assigned before the observers below, because setAddCoinEnabled writes into
        // viewModel as soon as AdManager's LiveData delivers a value.
        viewModel = ViewModelProviders.of(this).get(ThemeSelectionViewModel.class);

        viewModel.getCoinBalance().observe(this, this::showCoinCount);
        viewModel.getCardFaceState().observe(this, this::updateCardFace);
        viewModel.getCardBackState().observe(this, this::updateCardBack);
        viewModel.getBackgroundState().observe(this, this::updateBackground);

        viewModel.getSelectedType().observe(this, this::showContent);
        viewModel.getAddCoinVisible().observe(this, this::setAddCoinVisible);
        // The lambdas unbox the Integer event values into the int parameters.
        viewModel.getInsufficientCoins().observe(this, i -> showRewardMessage(i));
        viewModel.getRewardEvent().observe(this, i -> showAddCoinDialog(i));

        // Both this observer and onActivityResult write the add-coin visibility; the last write
        // wins.
        AdManager.getInstance().getAdAvailable().observe(this, this::setAddCoinEnabled);
    }

    private void showCoinCount(Integer count) {
        coinCountView.setCoinCount(count);
    }

    private void updateCardFace(ThemeSelectionViewModel.ThemeState state) {
        ivCardFace.setSelected(state.isSelected());
        ivCardFaceRedPoint.setVisibility(state.hasNew() ? View.VISIBLE : View.GONE);
    }

    private void updateCardBack(ThemeSelectionViewModel.ThemeState state) {
        ivCardBack.setSelected(state.isSelected());
        ivCardBackRedPoint.setVisibility(state.hasNew() ? View.VISIBLE : View.GONE);
    }

    private void updateBackground(ThemeSelectionViewModel.ThemeState state) {
        ivBackground.setSelected(state.isSelected());
        ivBackgroundRedPoint.setVisibility(state.hasNew() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fragments are found by tag, so existing ones, including those restored after recreation, are
     * reused. One transaction hides the unselected tabs and shows or adds the selected one. For
     * example, choosing CARD_BACK first adds "card_back"; choosing CARD_FACE later hides
     * "card_back" and adds "card_face".
     */
    private void showContent(ThemeType type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment cardFaceFragment = fragmentManager.findFragmentByTag("card_face");
        Fragment cardBackFragment = fragmentManager.findFragmentByTag("card_back");
        Fragment backgroundFragment = fragmentManager.findFragmentByTag("background");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switchFragment(transaction, cardFaceFragment, "card_face", type, ThemeType.CARD_FACE.equals(type));
        switchFragment(transaction, cardBackFragment, "card_back", type, ThemeType.CARD_BACK.equals(type));
        switchFragment(transaction, backgroundFragment, "background", type, ThemeType.BACKGROUND.equals(type));
        transaction.commit();
    }

    private void setAddCoinVisible(Boolean visible) {
        coinCountView.setAddCoinButtonVisibility(visible);
    }

    private void setAddCoinEnabled(Boolean available) {
        viewModel.getAddCoinVisible().setValue(available);
    }

    /**
     * There are four cases: unselected and absent does nothing, unselected and present hides,
     * selected and absent creates and adds under the tag, and selected and present shows.
     * createFragment is reached only when selected is true, so type matches the tag.
     */
    private void switchFragment(FragmentTransaction transaction, Fragment fragment, String tag, ThemeType type, boolean selected) {
        if (!selected) {
            if (fragment == null) {
                return;
            }
            transaction.hide(fragment);
        } else {
            if (fragment == null) {
                transaction.add(R.id.flContent, createFragment(type), tag);
            } else {
                transaction.show(fragment);
            }
        }
    }

    private Fragment createFragment(ThemeType type) {
        switch (type) {
            case CARD_FACE:
                return new CardFaceFragment();
            case CARD_BACK:
                return new CardBackFragment();
            case BACKGROUND:
                return new BackgroundFragment();
            default:
                throw new RuntimeException("unknown content: " + type);
        }
    }

    /**
     * R.id.dialog has a no-op case so its clicks neither close the picker nor hit the throwing
     * default; vgClose and flContainer both finish.
     */
    @OnClick({R.id.dialog, R.id.coinCountView, R.id.ivCardFace, R.id.ivCardBack, R.id.ivContent, R.id.vgClose, R.id.flContainer})
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgClose:
            case R.id.flContainer:
                finish();
                break;
            case R.id.coinCountView:
                viewModel.onCoinCountClicked();
                break;
            case R.id.ivCardFace:
                viewModel.select(ThemeType.CARD_FACE);
                break;
            case R.id.ivCardBack:
                viewModel.select(ThemeType.CARD_BACK);
                break;
            case R.id.ivContent:
                viewModel.select(ThemeType.BACKGROUND);
                break;
            case R.id.dialog:
                break;
            default:
                // Any id registered without a case here throws.
                throw new RuntimeException("unknown view: " + view);
        }
    }

    private void showRewardMessage(int coinCount) {
        // Inserts the coin amount into the dialog_reward_message format string.
        String message = String.format(getString(R.string.dialog_reward_message), coinCount);
        new AlertDialog.Builder(this)
                .setRequestCode(0)
                .setMessage(message)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    private void showAddCoinDialog(int coinCount) {
        // Request code 1 routes the add-coin dialog's return to grantRewardCoins.
        ThemeAddCoinDialog.start(this, 1, coinCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Result code 1 logs acceptance, hides the add-coin button and plays the ad. Any other
            // code, including a cancelled alert, is logged as declined and reported as no reward.
            if (resultCode == 1) {
                Analytics2.logRewardDialog(true);
                viewModel.getAddCoinVisible().setValue(false);
                AdManager.getInstance().showRewardAd(AdManager.RewardSource.THEME, this::onRewardEarned, this::onRewardCancelled);
            } else {
                Analytics2.logRewardDialog(false);
                viewModel.onRewardEarned(false);
            }
        } else if (requestCode == 1) {
            // Coins are granted whatever resultCode the add-coin dialog returned.
            viewModel.grantRewardCoins();
        }
    }

    /**
     * Passed to showRewardAd as its earned callback; it reports true to the view model.
     */
    private void onRewardEarned() {
        viewModel.onRewardEarned(true);
    }

    /**
     * Passed to showRewardAd as its cancel callback; it reports false, the same as declining the
     * alert.
     */
    private void onRewardCancelled() {
        viewModel.onRewardEarned(false);
    }

    @Override
    protected Animator createShowAnimator() {
        // The base dialog's show animation and the coin counter sliding in from the right play
        // together.
        Animator dialogAnimator = super.createShowAnimator();
        Animator coinAnimator = AnimationUtil.createSlideInAnimator(coinCountView, AnimationUtil.Direction.RIGHT);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(dialogAnimator, coinAnimator);
        return animatorSet;
    }

}
