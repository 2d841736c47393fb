/*
 * Shows card-back themes in a grid driven by CardBackViewModel. onCreate subscribes to the view
 * model's streams, onViewCreated builds one adapter with binders for card-back tiles and the add
 * tile, and taps go back to the view model. The purchase, reward and add-coin dialogs, the picker
 * and the cropper are answered in onActivityResult by request code. A custom card back goes from
 * pick to a crop at a fixed 144:222 ratio, then to a decoded bitmap, then to
 * viewModel.addCardBack. onPause saves through the view model before hiding any toast.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;

import com.a.a.d_2;
import com.a.a.e;
import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.image.glide.ImageLoader;
import com.calvenex.game.solitaire.analytics.Analytics2;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeAddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.viewmodel.CardBackViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.ToastManager;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropBuilder;
import com.verosastudio.solitaire.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CardBackFragment extends BaseFragment {
    /**
     * Column count for the grid, filled from an integer resource.
     */
    @BindInt(R.integer.theme_list_span_count)
    int spanCount;
    @BindView(R.id.rvContent)
    RecyclerView rvCardBack;
    private CardBackViewModel viewModel;
    /**
     * Built in onViewCreated, and used by submitCardBacks and highlightSelected.
     */
    private d_2<CardBackViewModel.CardBackItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(CardBackViewModel.class);
        viewModel.getItems().observe(this, this::submitCardBacks);
        viewModel.getSelectedItem().observe(this, this::highlightSelected);
        // Applied-item events open the purchase confirmation under request code 1; in this
        // fragment 2 is the picker code.
        viewModel.getAppliedItem().observe(this, this::showPurchaseDialog);
        viewModel.getUnlockedItem().observe(this, this::openPurchaseImage);
        viewModel.getInsufficientCoins().observe(this, this::showRewardDialog);
        viewModel.getRewardEvent().observe(this, this::showAddCoinDialog);
        viewModel.getPurchaseRequired().observe(this, item -> showNotEnoughCoin(item));
        // Fires when the view model asks for a picture, which is how a tap on the add tile reaches
        // pickImage.
        viewModel.getPickImageEvent().observe(this, this::onPickRequested);
    }

    private void submitCardBacks(List<CardBackViewModel.CardBackItem> items) {
        adapter.a(items);
        adapter.c();
    }

    private void showNotEnoughCoin(CardBackViewModel.CardBackItem cardBackItem) {
        ToastManager.getInstance().showResource(getContext(), R.string.common_not_enough_coin, 2000);
    }

    private void onPickRequested(Object event) {
        pickImage();
    }

    /**
     * Runs once at the next pre-draw, after layout, to attach the tick listener to the selected
     * tile's holder.
     */
    private void highlightSelected(final CardBackViewModel.CardBackItem item) {
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rvCardBack.getViewTreeObserver().removeOnPreDrawListener(this);
                int position = adapter.d().indexOf(item);
                ThemeImageViewHolder holder = (ThemeImageViewHolder) rvCardBack.findViewHolderForAdapterPosition(position);
                // There is no holder when the item is off screen or not in the list; false cancels
                // this draw pass.
                if (holder == null) return false;

                final TickView tickView = holder.tickView;
                // The tick is visible only while its animation plays; CardBackAdapter's bind
                // starts that animation.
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
        };
        rvCardBack.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    /**
     * The confirmation text carries the price; the answer returns under request code 1, and a
     * result of 1 means buy.
     */
    private void showPurchaseDialog(final CardBackViewModel.CardBackItem cardBackItem) {
        new AlertDialog.Builder(this)
                .setRequestCode(1)
                .setMessage(getString(R.string.common_alert_message_purchase, cardBackItem.getPrice()))
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    /**
     * Opens PurchaseImageDialog with type 1 and the card back's name, where the background screen
     * passes 2.
     */
    private void openPurchaseImage(CardBackViewModel.CardBackItem cardBackItem) {
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_name", cardBackItem.getCardBack().getName());
        startActivity(intent);
    }

    /**
     * Reward offer under request code 4; the coin count fills the message's format placeholder.
     */
    private void showRewardDialog(int rewardCoins) {
        String message = String.format(getString(R.string.dialog_reward_message), rewardCoins);
        new AlertDialog.Builder(this)
                .setRequestCode(4)
                .setMessage(message)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    /**
     * Uses request code 5; on return onActivityResult grants the reward coins.
     */
    private void showAddCoinDialog(int rewardCoins) {
        ThemeAddCoinDialog.start(this, 5, rewardCoins);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvCardBack.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // Registers one binder per item class; EmptyItem entries become the add tile.
        adapter = new d_2.a_2<CardBackViewModel.CardBackItem>()
                .a(CardBackViewModel.CardBackItem.class, new CardBackAdapter())
                .a(CardBackViewModel.EmptyItem.class, new CardBackAddAdapter())
                .a();
        rvCardBack.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves through the view model on every pause, before the toast is hidden.
        viewModel.saveBack();
        ToastManager.getInstance().hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 2 for the picker, Crop.REQUEST_CROP for the cropper, 1 for purchase, 4
        // for the reward offer and 5 for add-coin; a cancelled pick or crop falls through to
        // super.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            startCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            loadCroppedBitmap(CropBuilder.getOutput(data));
        } else if (requestCode == 1) {
            // A result of 1 means confirmed; any other result passes false.
            viewModel.purchase(resultCode == 1);
        } else if (requestCode == 4) {
            if (resultCode == 1) {
                Analytics2.setRewardUnlocked(true);
                // Either ad callback reports to the view model, with true when the reward is
                // earned and false when the ad is cancelled.
                AdManager.getInstance().showRewardAd(AdManager.RewardSource.THEME, this::onRewardEarned, this::onRewardCancelled);
            } else {
                Analytics2.setRewardUnlocked(false);
                viewModel.onRewardEarned(false);
            }
        } else if (requestCode == 5) {
            // Grants coins whatever the result code, then still passes the result to super.
            viewModel.grantRewardCoins();
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onRewardEarned() {
        viewModel.onRewardEarned(true);
    }

    private void onRewardCancelled() {
        viewModel.onRewardEarned(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            // An empty result array counts as denied; when permission is granted, picking resumes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                Toast.makeText(requireContext(), R.string.dialog_theme_hint_no_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Without permission this only requests it; the grant handler then calls pickImage again.
     */
    private void pickImage() {
        if (!checkStoragePermission()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 identifies the picker's result.
        startActivityForResult(intent, 2);
    }

    private boolean checkStoragePermission() {
        // Below Lollipop no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
        return true;
    }

    private void startCrop(Uri source) {
        File outputCacheDir = requireContext().getCacheDir();
        // Always the same cache file, so each crop overwrites the previous one.
        Uri destination = Uri.fromFile(new File(outputCacheDir, "cropped"));
        CropBuilder.create(source, destination)
                .setAspectRatio(144, 222)
                .start(requireContext(), this);
    }

    private void loadCroppedBitmap(Uri output) {
        try {
            // If decoding fails, the trace is printed and nothing is added.
            Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), output);
            viewModel.addCardBack(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void scrollTo(int position) {
        rvCardBack.smoothScrollToPosition(position);
    }

    /**
     * Binds card-back tiles through the shared ThemeImageViewHolder.
     */
    private class CardBackAdapter extends e<CardBackViewModel.CardBackItem, ThemeImageViewHolder> {

        @Override
        public ThemeImageViewHolder a(LayoutInflater inflater, ViewGroup root) {
            return ThemeImageViewHolder.create(inflater, root);
        }

        @Override
        public void a(ThemeImageViewHolder holder, CardBackViewModel.CardBackItem item, List payloads) {
            // Scales the card back to fit inside the tile without cropping it.
            ImageLoader.with(requireContext())
                    .load(item.getCardBack())
                    .optionalCenterInside()
                    .into(holder.contentImage);
            // The new tag uses INVISIBLE, so it keeps its space in the layout when hidden.
            holder.newTagImage.setVisibility(item.isNew() ? View.VISIBLE : View.INVISIBLE);
            // The frame is always in its selected state; an applied item is shown by making the
            // frame and halo visible instead.
            holder.frameImage.setSelected(true);
            if (item.isApplied()) {
                holder.frameImage.setVisibility(View.VISIBLE);
                holder.haloView.setVisibility(View.VISIBLE);
            } else {
                holder.frameImage.setVisibility(View.GONE);
                holder.haloView.setVisibility(View.GONE);
            }
            // The price row shows only for locked items, but the text is set either way.
            holder.priceLayout.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            holder.priceText.setText(String.valueOf(item.getPrice()));
            holder.tickView.startAnimation();

            // The position captured here is the scroll target for a later tap.
            final int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(v -> onThemeClicked(position, item, v));
        }

        /**
         * Scrolls to the tile, then hands the choice to the view model.
         */
        private void onThemeClicked(int pos, CardBackViewModel.CardBackItem item, View v) {
            scrollTo(pos);
            viewModel.select(item);
        }
    }

    /**
     * Binder for the add tile at the end of the card-back list's registered classes.
     */
    private class CardBackAddAdapter extends e<CardBackViewModel.EmptyItem, AddImageViewHolder> {
        @Override
        public AddImageViewHolder a(LayoutInflater inflater, ViewGroup root) {
            return AddImageViewHolder.create(inflater, root);
        }

        @Override
        public void a(AddImageViewHolder holder, CardBackViewModel.EmptyItem item, List payloads) {
            int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(v -> onAddClicked(position, item, v));
        }

        /**
         * Tapping the add tile goes through viewModel.select rather than calling pickImage; the
         * picker opens from onPickRequested when getPickImageEvent fires.
         */
        private void onAddClicked(int pos, CardBackViewModel.EmptyItem item, View v) {
            scrollTo(pos);
            viewModel.select(item);
        }
    }
}
