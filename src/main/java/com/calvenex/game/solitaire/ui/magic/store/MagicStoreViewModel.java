/*
 * Holds the store's data: coin and magic counts taken from CoinWallet.getInstance and a fixed list
 * of four items. Each item turns itself into a CoinWallet.CoinChange, and purchase hands that
 * change to the wallet. It returns the magic granted, or null when the wallet refuses the change.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.model.CoinWallet;
import com.verosastudio.solitaire.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MagicStoreViewModel extends AndroidViewModel {

    private final CoinWallet coinWallet;
    public final LiveData<Integer> coinCount;
    public final LiveData<Integer> magicCount;
    public final MutableLiveData<List<StoreItem>> items = new MutableLiveData<>();

    public MagicStoreViewModel(Application application) {
        super(application);
        coinWallet = CoinWallet.getInstance(application);
        coinCount = coinWallet.getCoinCountLiveData();
        magicCount = coinWallet.getMagicCountLiveData();
        // Listed in this order: the ad reward first, then 1 magic for 99 coins, 6 for 499 and 12
        // for 899.
        items.setValue(Arrays.asList(
                new AdRewardItem(),
                new MagicItem(R.drawable.ic_common_magic_yellow, 99, 1),
                new MagicItem(R.drawable.ic_store_magic_6, 499, 6),
                new MagicItem(R.drawable.ic_store_magic_12, 899, 12)
        ));
    }

    /**
     * @param item 内购对象。
     * @return 购买成功返回所购magic数量，否则返回null。
     */
    public Integer purchase(StoreItem item) {
        // The return value is the item's magic count, not the new wallet total, e.g. 6 for the
        // 499-coin item.
        CoinWallet.CoinChange change = item.getCoinChange();
        if (coinWallet.applyChange(change)) {
            return item.getMagicCount();
        }
        return null;
    }

    /**
     * Serializable so the dialog can keep the last tapped item across recreation.
     */
    public abstract static class StoreItem implements Serializable {
        public abstract int getMagicCount();
        public abstract CoinWallet.CoinChange getCoinChange();
    }

    /**
     * 用金币购买magic的商品。
     */
    public static class MagicItem extends StoreItem {
        private final int iconRes;
        private final int price;
        private final int multiple;

        /**
         * Private, so items are created only inside this view model; multiple is the number of
         * magic granted.
         */
        private MagicItem(int iconRes, int price, int multiple) {
            this.iconRes = iconRes;
            this.price = price;
            this.multiple = multiple;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getPrice() {
            return price;
        }

        @Override
        public int getMagicCount() {
            return multiple;
        }

        @Override
        public CoinWallet.CoinChange getCoinChange() {
            // Builds a fresh change on each call; for the 12-magic item it adds 12 magic and
            // subtracts 899 coins.
            return new CoinWallet.CoinChange() {
                @Override
                public int getMagicDelta() {
                    return multiple;
                }

                @Override
                public int getCoinDelta() {
                    return -price;
                }
            };
        }
    }

    /**
     * 看广告奖励magic的商品。
     */
    public static class AdRewardItem extends StoreItem {
        private AdRewardItem() {
        }

        @Override
        public int getMagicCount() {
            return 1;
        }

        @Override
        public CoinWallet.CoinChange getCoinChange() {
            // Only getMagicDelta is overridden, giving +1 magic; the coin delta is whatever
            // CoinChange itself defines.
            return new CoinWallet.CoinChange() {
                @Override
                public int getMagicDelta() {
                    return 1;
                }
            };
        }
    }
}
