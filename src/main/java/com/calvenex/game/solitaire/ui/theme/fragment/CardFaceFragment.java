/*
 * Fragment that shows the card faces in a grid and turns the view model's LiveData into UI. List
 * updates go to the adapter, and a selection plays the tick on its tile. Other signals open the
 * purchase confirm, the image viewer, the reward offer or the add-coin dialog, or show a
 * not-enough-coins toast. Dialog answers return through onActivityResult and go to the view model
 * by request code. Observers are registered in onCreate with the fragment as owner, so LiveData
 * delivers only once it is started; by then onViewCreated has built the adapter and the grid. The
 * current face is saved on every pause.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;

import com.a.a.d_2;
import com.a.a.e;
import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.analytics.Analytics2;
import com.calvenex.game.solitaire.image.glide.ImageLoader;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeAddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.viewmodel.CardFaceViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.ToastManager;
import com.verosastudio.solitaire.R;

import java.util.List;

/**
 * Lists the card faces, with the buy and reward flows of the card-back list and no custom image.
 * Request codes: 1 purchase answer, 4 reward offer, 5 add-coin dialog.
 */
public class CardFaceFragment extends BaseFragment {
    /**
     * Set from resources during binding; onViewCreated uses it as the grid's column count.
     */
    @BindInt(R.integer.theme_list_span_count)
    int spanCount;
    @BindView(R.id.rvContent)
    RecyclerView rvCardFace;
    private CardFaceViewModel viewModel;
    private d_2<CardFaceViewModel.CardFaceItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment-scoped, so the same view model comes back after recreation.
        viewModel = ViewModelProviders.of(this).get(CardFaceViewModel.class);
        viewModel.getItems().observe(this, this::submitCardFaces);
        viewModel.getSelectedItem().observe(this, this::highlightSelected);
        viewModel.getAppliedItem().observe(this, this::showPurchaseDialog);
        viewModel.getUnlockedItem().observe(this, this::openPurchaseImage);
        viewModel.getInsufficientCoins().observe(this, this::showRewardDialog);
        // Request code 5; i is passed on to ThemeAddCoinDialog.start as it is.
        viewModel.getRewardEvent().observe(this, i -> ThemeAddCoinDialog.start(this, 5, i));
        // The emitted item is unused; every emission shows the same 2000 ms toast.
        viewModel.getPurchaseRequired().observe(this, item ->
                ToastManager.getInstance().showResource(getContext(), R.string.common_not_enough_coin, 2000));
    }

    private void submitCardFaces(List<CardFaceViewModel.CardFaceItem> items) {
        adapter.a(items);
        adapter.c();
    }

    /** Shows the tick on the selected tile once it is bound, as the card-back list does. */
    private void highlightSelected(final CardFaceViewModel.CardFaceItem item) {
        // Waits for the next draw pass, so the RecyclerView has bound the tiles before the
        // selected one is looked up.
        rvCardFace.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first, so it runs only once per selection.
                rvCardFace.getViewTreeObserver().removeOnPreDrawListener(this);
                ThemeImageViewHolder holder = (ThemeImageViewHolder) rvCardFace.findViewHolderForAdapterPosition(adapter.d().indexOf(item));
                // If no tile is bound at that position, nothing is shown, and returning false
                // cancels this draw pass.
                if (holder == null) return false;
                final TickView tickView = holder.tickView;
                // The tick is visible only while its animation runs and is hidden again at the
                // end; the adapter's bind starts that animation.
                tickView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tickView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        tickView.setVisibility(View.VISIBLE);
                    }
                });
                return true;
            }
        });
    }

    /**
     * Request code 1: the answer arrives in onActivityResult, where resultCode 1 counts as yes.
     */
    private void showPurchaseDialog(CardFaceViewModel.CardFaceItem item) {
        new AlertDialog.Builder(this)
                .setRequestCode(1)
                .setMessage(getString(R.string.common_alert_message_purchase, item.getPrice()))
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    private void openPurchaseImage(CardFaceViewModel.CardFaceItem item) {
        // Opens the viewer for the unlocked face by its name; no result is expected back.
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        // extra_type is 0 for card faces.
        intent.putExtra("extra_type", 0);
        intent.putExtra("extra_name", item.getCardFace().getName());
        startActivity(intent);
    }

    /**
     * Request code 4. The coin count is put into dialog_reward_message with String.format, so that
     * string needs one matching placeholder.
     */
    private void showRewardDialog(int rewardCoins) {
        new AlertDialog.Builder(this)
                .setRequestCode(4)
                .setMessage(String.format(getString(R.string.dialog_reward_message), rewardCoins))
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // spanCount is bound by now, so the grid gets the configured number of columns.
        rvCardFace.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter = new d_2.a_2<CardFaceViewModel.CardFaceItem>()
                .a(CardFaceViewModel.CardFaceItem.class, new CardFaceAdapter())
                .a();
        rvCardFace.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on each pause keeps the chosen face when the user leaves the page. The toast is
        // hidden so it does not stay over the next screen.
        viewModel.saveFace();
        ToastManager.getInstance().hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Only resultCode 1 counts as confirmation; any other code, including back, passes
            // false.
            viewModel.purchase(resultCode == 1);
        } else if (requestCode == 4) {
            // The answer to the offer is logged before anything else happens.
            Analytics2.setRewardUnlocked(resultCode == 1);
            // Accepting shows a reward ad, whose two callbacks report whether the reward was
            // earned. Declining reports false right away.
            if (resultCode == 1) {
                AdManager.getInstance().showRewardAd(AdManager.RewardSource.THEME,
                        () -> viewModel.onRewardEarned(true), () -> viewModel.onRewardEarned(false));
            } else {
                viewModel.onRewardEarned(false);
            }
        } else if (requestCode == 5) {
            // The result code is not checked; any return from the add-coin dialog grants the
            // coins.
            viewModel.grantRewardCoins();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class CardFaceAdapter extends e<CardFaceViewModel.CardFaceItem, ThemeImageViewHolder> {
        @Override
        public ThemeImageViewHolder a(LayoutInflater inflater, ViewGroup root) {
            return ThemeImageViewHolder.create(inflater, root);
        }

        @Override
        public void a(ThemeImageViewHolder holder, CardFaceViewModel.CardFaceItem item, List payloads) {
            // The face image is loaded through ImageLoader and fitted inside the tile.
            ImageLoader.with(requireContext())
                    .load(item.getCardFace())
                    .optionalCenterInside()
                    .into(holder.contentImage);
            // INVISIBLE keeps the tag's space, while the frame and halo use GONE and take none.
            holder.newTagImage.setVisibility(item.isNew() ? View.VISIBLE : View.INVISIBLE);
            // The frame is always in its selected state; whether it shows depends only on
            // isApplied.
            holder.frameImage.setSelected(true);
            holder.frameImage.setVisibility(item.isApplied() ? View.VISIBLE : View.GONE);
            holder.haloView.setVisibility(item.isApplied() ? View.VISIBLE : View.GONE);
            // The price row shows only for locked faces, but its text is set either way.
            holder.priceLayout.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            holder.priceText.setText(String.valueOf(item.getPrice()));
            // Started on every bind; the listener added in highlightSelected makes the tick
            // visible only while this runs.
            holder.tickView.startAnimation();

            // The position is read at bind time and reused for scrolling when the tile is tapped.
            final int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(v -> {
                rvCardFace.smoothScrollToPosition(position);
                // Selection is left to the view model; the tile itself changes only when new data
                // is bound.
                viewModel.select(item);
            });
        }
    }
}
