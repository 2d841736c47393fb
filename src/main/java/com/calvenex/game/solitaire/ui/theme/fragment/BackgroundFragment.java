/*
 * Shows background themes in a grid and ties the grid to BackgroundViewModel. onCreate subscribes
 * to the view model's live streams, onViewCreated builds an adapter with one binder for background
 * tiles and one for the add-image tile, and taps go back to the view model or to the image picker.
 * The purchase, reward and add-coin dialogs, the picker and the cropper are answered in
 * onActivityResult, which dispatches on request code. A custom background goes from pick to a crop
 * at the screen's aspect ratio, then to a decoded bitmap, then to viewModel.addBackground. When
 * storage permission is missing, picking waits until onRequestPermissionsResult calls pickImage
 * again.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;

import com.a.a.d_2;
import com.a.a.e;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.image.glide.ImageLoader;
import com.calvenex.game.solitaire.analytics.Analytics2;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeAddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.viewmodel.BackgroundViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.HaloView;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.DimenUtil;
import com.calvenex.game.solitaire.util.ToastManager;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropBuilder;
import com.verosastudio.solitaire.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BackgroundFragment extends BaseFragment {
    /**
     * Column count for the grid, filled from an integer resource by
     * BackgroundFragment_ViewBinding.
     */
    @BindInt(R.integer.theme_list_span_count)
    int spanCount;
    @BindView(R.id.rvContent)
    RecyclerView rvBackground;
    private BackgroundViewModel viewModel;
    /**
     * Built in onViewCreated, and used by submitBackgrounds and highlightSelected, so those need
     * the view to have been created first.
     */
    private d_2<Object> adapter;
    /**
     * Display size in pixels, recorded by pickImage just before the picker opens and read later by
     * startCrop as the crop aspect ratio; both stay 0 until the first pick.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the lifecycle owner of every observer, so each stream reaches the UI
        // only while the fragment is at least started.
        viewModel = ViewModelProviders.of(this).get(BackgroundViewModel.class);
        viewModel.getItems().observe(this, this::submitBackgrounds);
        viewModel.getSelectedItem().observe(this, this::highlightSelected);
        // An applied-item event opens the purchase confirmation, whose answer comes back to
        // onActivityResult under request code 2.
        viewModel.getAppliedItem().observe(this, this::showPurchaseDialog);
        viewModel.getUnlockedItem().observe(this, this::openPurchaseImage);
        viewModel.getInsufficientCoins().observe(this, this::showRewardDialog);
        viewModel.getRewardEvent().observe(this, this::showAddCoinDialog);
        viewModel.getPurchaseRequired().observe(this, item -> showNotEnoughCoin(item));
        viewModel.getPickImageEvent().observe(this, this::onPickRequested);
    }

    /**
     * The list may hold both BackgroundItem and EmptyItem entries, the two classes registered with
     * the adapter in onViewCreated.
     */
    private void submitBackgrounds(java.util.List items) {
        adapter.a(items);
        adapter.c();
    }

    private void showNotEnoughCoin(BackgroundViewModel.BackgroundItem backgroundItem) {
        // Shows one fixed message whatever item is passed.
        ToastManager.getInstance().showResource(getContext(), R.string.common_not_enough_coin, 2000);
    }

    private void onPickRequested(Object event) {
        pickImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any toast still on screen so it does not stay up after the fragment leaves the
        // foreground.
        ToastManager.getInstance().hide();
    }

    /**
     * Waits for the next pre-draw pass so the list has laid out any new items before it looks up
     * the selected item's holder.
     */
    private void highlightSelected(final BackgroundViewModel.BackgroundItem item) {
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs at most once per selection.
                rvBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                int position = adapter.d().indexOf(item);
                BackgroundViewHolder holder = (BackgroundViewHolder) rvBackground.findViewHolderForAdapterPosition(position);
                // There is no holder when indexOf gives -1 or the row is off screen; returning
                // false then cancels this draw pass.
                if (holder == null) return false;
                final TickView tickView = holder.tickView;
                // The tick is visible only while its animation runs and hides when the animation
                // ends; BackgroundAdapter's bind starts that animation.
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
        rvBackground.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    /**
     * The price is formatted into the confirmation text; a result of 1 from this dialog buys the
     * item in onActivityResult.
     */
    private void showPurchaseDialog(final BackgroundViewModel.BackgroundItem item) {
        new AlertDialog.Builder(this)
                .setRequestCode(2)
                .setMessage(getString(R.string.common_alert_message_purchase, item.getPrice()))
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
    }

    /**
     * Opens PurchaseImageDialog with type 2 and the background's name.
     */
    private void openPurchaseImage(BackgroundViewModel.BackgroundItem item) {
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_name", item.getBackground().getName());
        startActivity(intent);
    }

    /**
     * The coin count fills the message's format placeholder, for example 50 into the reward text;
     * the answer returns under request code 4.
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
     * Uses request code 5; when the dialog returns, onActivityResult grants the reward coins.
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
        // The grid has spanCount columns, and the adapter pairs each item class with its own
        // binder, so background tiles and the add tile share one list.
        rvBackground.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter = new d_2.a_2<>()
                .a(BackgroundViewModel.BackgroundItem.class, new BackgroundAdapter())
                .a(BackgroundViewModel.EmptyItem.class, new AddImageAdapter())
                .a();
        rvBackground.setAdapter(adapter);
    }

    /**
     * Without permission this only requests it and returns; onRequestPermissionsResult calls
     * pickImage again once permission is granted.
     */
    private void pickImage() {
        if (!checkStoragePermission()) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen size is read here so the later crop matches the display's shape; for example,
        // a 1080×1920 screen gives a 9:16 crop frame.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 identifies the picker result in onActivityResult.
        startActivityForResult(intent, 1);
    }

    private boolean checkStoragePermission() {
        // Below Lollipop no runtime check is made and picking goes ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 1 for the picker, Crop.REQUEST_CROP for the cropper, 2 for purchase, 4
        // for the reward offer and 5 for the add-coin dialog; a cancelled pick or crop does not
        // match its RESULT_OK branch and falls through to super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            startCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            loadCroppedBitmap(CropBuilder.getOutput(data));
        } else if (requestCode == 2) {
            // A result of 1 means confirmed; any other result passes false.
            viewModel.purchase(resultCode == 1);
        } else if (requestCode == 4) {
            if (resultCode == 1) {
                Analytics2.setRewardUnlocked(true);
                // The ad reports back through onRewardEarned or onRewardCancelled, which tell the
                // view model true or false.
                AdManager.getInstance().showRewardAd(AdManager.RewardSource.THEME, this::onRewardEarned, this::onRewardCancelled);
            } else {
                Analytics2.setRewardUnlocked(false);
                viewModel.onRewardEarned(false);
            }
        } else if (requestCode == 5) {
            // Coins are granted whatever the dialog's result code, and super still receives the
            // result.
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
            // An empty result array, as when the request is interrupted, counts as denied.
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
     * Crop output always goes to the same cache file, so each crop replaces the previous one; the
     * aspect ratio is the screen size recorded in pickImage.
     */
    private void startCrop(Uri source) {
        File outputCacheDir = requireContext().getCacheDir();
        Uri destination = Uri.fromFile(new File(outputCacheDir, "cropped"));
        CropBuilder.create(source, destination)
                .setAspectRatio(screenWidth, screenHeight)
                .start(requireContext(), this);
    }

    private void loadCroppedBitmap(Uri output) {
        try {
            // Decodes the cropped file into a bitmap; on IOException the trace is printed and
            // nothing is added.
            Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), output);
            viewModel.addBackground(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void scrollTo(int position) {
        rvBackground.smoothScrollToPosition(position);
    }

    /**
     * Binds one background tile: its image, the applied frame and halo, the lock price, the new
     * tag and the tick animation.
     */
    private class BackgroundAdapter extends e<BackgroundViewModel.BackgroundItem, BackgroundViewHolder> {

        @Override
        public BackgroundViewHolder a(LayoutInflater inflater, ViewGroup root) {
            View view = inflater.inflate(R.layout.item_theme_image, root, false);
            return new BackgroundViewHolder(view);
        }

        @Override
        public void a(BackgroundViewHolder holder, BackgroundViewModel.BackgroundItem item, List list) {
            // Center-crops the image to fill the tile, then rounds the corners by 4 dp.
            ImageLoader.with(requireContext())
                    .load(item.getBackground())
                    .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(DimenUtil.dpToPx(requireContext(), 4.0F))})
                    .into(holder.contentImage);

            // Only the applied item gets the selected frame and a visible halo.
            if (item.isApplied()) {
                holder.frameImage.setSelected(true);
                holder.haloView.setVisibility(View.VISIBLE);
            } else {
                holder.frameImage.setSelected(false);
                holder.haloView.setVisibility(View.GONE);
            }
            // The price row shows only for locked items, but the price text is set either way.
            holder.priceLayout.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            holder.priceText.setText(String.valueOf(item.getPrice()));
            // The new tag follows isNew, not isLocked.
            holder.newTagImage.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            holder.tickView.startAnimation();

            // The position is captured at bind time and used as the scroll target when the tile is
            // tapped.
            final int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(v -> onThemeClicked(position, item, v));
        }

        /**
         * Scrolls the tapped tile into view, then hands the selection to the view model.
         */
        private void onThemeClicked(int pos, BackgroundViewModel.BackgroundItem item, View v) {
            scrollTo(pos);
            viewModel.select(item);
        }
    }

    /**
     * Binder for the add tile; tapping it scrolls to the tile and opens the image picker directly.
     */
    private class AddImageAdapter extends e<BackgroundViewModel.EmptyItem, AddImageViewHolder> {
        @Override
        public AddImageViewHolder a(LayoutInflater inflater, ViewGroup root) {
            return AddImageViewHolder.create(inflater, root);
        }

        @Override
        public void a(AddImageViewHolder holder, BackgroundViewModel.EmptyItem item, List payloads) {
            int pos = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(v -> onAddClicked(pos, v));
        }

        private void onAddClicked(int pos, View v) {
            scrollTo(pos);
            pickImage();
        }
    }

    /**
     * Looks up the tile's views once per holder, so each bind reuses them without calling
     * findViewById.
     */
    private class BackgroundViewHolder extends RecyclerView.ViewHolder {
        final ImageView contentImage;
        final ImageView frameImage;
        final HaloView haloView;
        final TextView priceText;
        final ConstraintLayout priceLayout;
        final ImageView newTagImage;
        final TickView tickView;

        BackgroundViewHolder(View view) {
            super(view);
            contentImage = view.findViewById(R.id.ivContent);
            frameImage = view.findViewById(R.id.ivFrame);
            haloView = view.findViewById(R.id.haloView);
            priceText = view.findViewById(R.id.tvPrice);
            priceLayout = view.findViewById(R.id.clPrice);
            newTagImage = view.findViewById(R.id.ivNewTag);
            tickView = view.findViewById(R.id.tickView);
        }
    }
}
