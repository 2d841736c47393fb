/*
 * Shows a store dialog that sells magic either for coins or for watching a rewarded ad. The view
 * model supplies the coin count, magic count and item list as LiveData, which onCreate observes
 * into the header views and the list. Tapping a row stores the item and its icon in selectedItem
 * and selectedView. A coin row then goes through a confirmation dialog whose result arrives in
 * onActivityResult, while the ad row waits for the ad's reward callback. Both paths end in
 * grantPurchasedMagic, which charges the wallet through the view model.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a.d_2;
import com.a.a.e;
import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.anim.AnimationUtil;
import com.calvenex.game.solitaire.analytics.Analytics;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.FontUtil;
import com.calvenex.game.solitaire.util.ToastManager;
import com.verosastudio.solitaire.R;

import java.util.List;

public class MagicStoreDialog extends BaseDialog {

    /**
     * Request code given to the purchase confirmation dialog; onActivityResult grants the item
     * only for this code.
     */
    private final static int REQUEST_CODE = 2;

    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.magicCountView)
    MagicCountView magicCountView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    @BindView(R.id.rvItem)
    RecyclerView rvItem;

    /** 购买成功后直接关闭对话框 */
    private boolean autoFinish;
    /**
     * Value of the "from" extra, passed to every Analytics call here so opens, clicks and
     * purchases are all logged against where the store was opened from.
     */
    private String source;
    private MagicStoreViewModel viewModel;

    private d_2<MagicStoreViewModel.StoreItem> adapter;

    /** 最近点击的商品及其图标，购买成功后从图标处执行动画 */
    private MagicStoreViewModel.StoreItem selectedItem;
    private View selectedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_magic_store);
        FontUtil.setFont(tvTitle, "font/erasbd.ttf");
        // When true, a successful purchase closes the dialog instead of animating the count.
        autoFinish = getIntent().getBooleanExtra("auto_finish", false);
        viewModel = ViewModelProviders.of(this)
                .get(MagicStoreViewModel.class);
        viewModel.coinCount.observe(this, this::updateCoinCount);
        viewModel.magicCount.observe(this, this::updateMagicCount);
        // LiveData delivers values only once the dialog is started, so adapter, assigned below in
        // this same onCreate, already exists when submitItems first runs.
        viewModel.items.observe(this, this::submitItems);
        rvItem.setLayoutManager(new LinearLayoutManager(this));
        // Each StoreItem subclass is paired with the row binder that inflates and binds its row:
        // AdRewardItem with AdItemAdapter, MagicItem with CoinItemAdapter.
        adapter = new d_2.a_2<MagicStoreViewModel.StoreItem>()
                .a(MagicStoreViewModel.AdRewardItem.class, new AdItemAdapter())
                .a(MagicStoreViewModel.MagicItem.class, new CoinItemAdapter())
                .a();
        rvItem.setAdapter(adapter);
        source = getIntent().getStringExtra("from");
        Analytics.logOpen(source);
    }

    private void updateCoinCount(Integer count) {
        coinCountView.setCoinCount(count);
    }

    /**
     * Only the first value is applied, while the view still holds no count; later LiveData updates
     * do not change the view here, and after a purchase it is updated through animateCount in
     * grantPurchasedMagic.
     */
    private void updateMagicCount(Integer count) {
        if (magicCountView.getMagicCount() == null) {
            magicCountView.setMagicCount(count);
        }
    }

    private void submitItems(List<MagicStoreViewModel.StoreItem> storeItems) {
        adapter.a(storeItems);
        adapter.c();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any toast still showing, such as the not-enough-coin or no-ad message, when the
        // dialog is destroyed.
        ToastManager.getInstance().hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from the confirmation dialog opened by showPurchaseDialog triggers the
        // charge; any other result leaves the wallet untouched.
        if (REQUEST_CODE == requestCode && resultCode == 1) {
            grantPurchasedMagic();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.dialog, R.id.vgClose, R.id.flContainer})
    void clickHandler(View view) {
        // R.id.dialog is bound too but matches no case, so a click on the dialog body does
        // nothing, while the close button and the surrounding container both finish.
        switch (view.getId()) {
            case R.id.vgClose:
            case R.id.flContainer:
                finish();
                break;
        }
    }

    @Override
    protected Animator buildExitAnimator() {
        Animator alpha = super.buildExitAnimator();
        Animator slideCoin = AnimationUtil.slide(coinCountView, AnimationUtil.Direction.RIGHT);
        // The magic counter slides right in landscape and left in portrait, and both slides run
        // together with the base class's exit animator.
        Animator slideMagic = isLandscape()
                ? AnimationUtil.slide(magicCountView, AnimationUtil.Direction.RIGHT)
                : AnimationUtil.slide(magicCountView, AnimationUtil.Direction.LEFT);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, slideCoin, slideMagic);
        return animatorSet;
    }

    /**
     * Only asks for confirmation; coins are deducted later in grantPurchasedMagic once
     * onActivityResult gets result code 1. The message is formatted with the price, e.g. 499 for
     * the six-magic item.
     */
    private void showPurchaseDialog(int coin) {
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_CODE)
                .setMessage(getString(R.string.common_alert_message_purchase, coin))
                .setPositiveButton(R.string.setting_ok)
                .setNegativeButton(R.string.cancel)
                .show();
    }

    /**
     * Charges the wallet for selectedItem through the view model; a null return means the change
     * was refused, and the not-enough-coin toast shows for 2000 ms. On success, a coin item logs
     * its price and the ad item logs 0, then the dialog either closes (autoFinish) or animates the
     * granted count from the tapped icon. selectedItem must already be set by a row click or
     * restored from saved state.
     */
    private void grantPurchasedMagic() {
        Integer count = viewModel.purchase(selectedItem);
        if (count == null) {
            ToastManager.getInstance().showResource(this, R.string.common_not_enough_coin, 2000);
        } else {
            if (selectedItem instanceof MagicStoreViewModel.MagicItem) {
                MagicStoreViewModel.MagicItem item = (MagicStoreViewModel.MagicItem) selectedItem;
                Analytics.logPurchase(source, item.getPrice());
            }
            if (selectedItem instanceof MagicStoreViewModel.AdRewardItem) {
                Analytics.logPurchase(source, 0);
            }
            if (autoFinish) {
                finish();
            } else {
                magicCountView.animateCount(selectedView, count, null);
            }
        }
    }

    /**
     * If no ad is ready, a toast shows and nothing is granted; otherwise grantPurchasedMagic is
     * passed as the reward callback, so the ad's magic is credited only through that callback.
     */
    private void showRewardAd() {
        AdManager adManager = AdManager.getInstance();
        if (!adManager.isAdReady()) {
            ToastManager.getInstance().showResource(this, R.string.magic_store_no_ad_loaded, 2000);
        } else {
            adManager.showRewardAd(AdManager.RewardSource.MAGIC, this::grantPurchasedMagic);
        }
    }

    /**
     * Row binder for the ad reward item; its row has only an icon and the magic count, with no
     * price text.
     */
    private class AdItemAdapter extends e {

        @Override
        public RecyclerView.ViewHolder a(LayoutInflater inflater, ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }

        @Override
        public void a(RecyclerView.ViewHolder holder, Object item, List payloads) {
            bindItem((AdItemViewHolder) holder, (MagicStoreViewModel.AdRewardItem) item, payloads);
        }

        public AdItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_reward_ad_magic, parent, false);
            return new AdItemViewHolder(view);
        }

        public void bindItem(AdItemViewHolder holder, MagicStoreViewModel.AdRewardItem item, List<?> payloads) {
            // The count is formatted with the common_multiple string, e.g. 1 for the ad reward
            // item.
            holder.label.setText(String.format(getString(R.string.common_multiple), item.getMagicCount()));
            holder.itemView.setOnClickListener(view -> onAdClick(item, holder, view));
        }

        /**
         * Records the item and icon before showing the ad because the reward callback reads them
         * in grantPurchasedMagic; the click is logged with price 0.
         */
        private void onAdClick(MagicStoreViewModel.AdRewardItem item, AdItemViewHolder holder, View view) {
            selectedItem = item;
            selectedView = holder.icon;
            showRewardAd();
            Analytics.logPurchaseClick(source, 0);
        }

        class AdItemViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView label;

            AdItemViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.ivMagic);
                label = itemView.findViewById(R.id.tvMagic);
            }
        }
    }

    /**
     * Row binder for MagicItem rows, showing the item's icon, magic count and coin price.
     */
    private class CoinItemAdapter extends e {

        @Override
        public RecyclerView.ViewHolder a(LayoutInflater inflater, ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }

        @Override
        public void a(RecyclerView.ViewHolder holder, Object item, List payloads) {
            bindItem((CoinItemViewHolder) holder, (MagicStoreViewModel.MagicItem) item, payloads);
        }

        public CoinItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_coin_to_magic, parent, false);
            return new CoinItemViewHolder(view);
        }

        public void bindItem(CoinItemViewHolder holder, MagicStoreViewModel.MagicItem item, List<?> payloads) {
            holder.icon.setImageResource(item.getIconRes());
            holder.multipleText.setText(String.format(getString(R.string.common_multiple), item.getMagicCount()));
            holder.coinText.setText(String.valueOf(item.getPrice()));
            holder.itemView.setOnClickListener(view -> onItemClick(item, holder, view));
        }

        /**
         * Stores the choice before the confirmation dialog opens, because the grant happens later
         * in onActivityResult and reads selectedItem from this field.
         */
        private void onItemClick(MagicStoreViewModel.MagicItem item, CoinItemViewHolder holder, View view) {
            selectedItem = item;
            selectedView = holder.icon;
            showPurchaseDialog(item.getPrice());
            Analytics.logPurchaseClick(source, item.getPrice());
        }

        class CoinItemViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView multipleText;
            private final TextView coinText;

            CoinItemViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.ivMagic);
                multipleText = itemView.findViewById(R.id.tvMagic);
                coinText = itemView.findViewById(R.id.tvCoin);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only selectedItem is saved, which StoreItem being Serializable allows, so a confirmation
        // result arriving after the dialog is recreated still knows which item to charge;
        // selectedView is not kept.
        savedInstanceState.putSerializable("key_last_click_view_object", selectedItem);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the item saved in onSaveInstanceState; it is null if no row had been tapped
        // before saving.
        selectedItem = (MagicStoreViewModel.StoreItem) savedInstanceState.getSerializable("key_last_click_view_object");
    }
}
