/*
 * Shows the daily bonus list inside the bonus dialog and forwards the player's claim or close
 * action to the shared BonusViewModel. When the view is created, it lays the rows out with a
 * centered Flexbox layout and builds the list adapter around BonusAdapter. It fetches the view
 * model from the host activity, so it shares state with the dialog and the other bonus screens. Ad
 * availability from AdManager is copied into the view model's glow value, and each new bonus list
 * is handed to the adapter. BonusAdapter binds one BonusItem to each row through BonusViewHolder.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a.d_2;
import com.a.a.e;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.calvenex.game.solitaire.ad.AdManager;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.util.FontUtil;
import com.verosastudio.solitaire.R;

import java.util.List;

public class BonusListFragment extends BaseFragment {
    @BindView(R.id.rvBonus) RecyclerView rvBonus;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.vgClose) ViewGroup vgClose;
    private BonusViewModel viewModel;
    /**
     * A single marker object shared by all rows: bindItem sets it as the icon tag of highlighted
     * items and clears the tag for every other item.
     */
    private static final Object highlightTag = new Object();
    private d_2<BonusViewModel.BonusItem> adapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FontUtil.setFont(tvTitle, "font/erasbd.ttf");
        final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        rvBonus.setLayoutManager(layoutManager);

        // BonusAdapter is registered together with BonusItem.class when the adapter is built, and
        // it is what creates and binds every row holder.
        adapter = new d_2.a_2<BonusViewModel.BonusItem>().a(BonusViewModel.BonusItem.class, new BonusAdapter()).a();
        rvBonus.setAdapter(adapter);

        // Scoped to the host activity rather than this fragment, so the dialog and the other bonus
        // fragments get the same instance and its state outlives fragment swaps.
        viewModel = ViewModelProviders.of(getActivity()).get(BonusViewModel.class);

        // Both observers use this fragment as lifecycle owner, so updates arrive only while it is
        // started and stop when it is destroyed.
        AdManager.getInstance().getAdAvailable().observe(this, this::onGlowChanged);
        viewModel.bonuses.observe(this, this::onBonusesLoaded);
    }

    private void onGlowChanged(Boolean adAvailable) {
        // The ad availability is copied into glow unchanged, null included.
        viewModel.glow.setValue(adAvailable);
    }

    private void onBonusesLoaded(List<BonusViewModel.BonusItem> items) {
        // The new list is handed to the adapter first, and c is called after it, on every emission
        // of bonuses.
        adapter.a(items);
        adapter.c();
    }

    @OnClick({R.id.vgButton, R.id.vgClose})
    void clickHandler(View view) {
        // Both buttons share one handler and are told apart by view id; any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.vgButton:
                viewModel.claimBonus();
                break;
            // Closing calls dismissBonus and then finishes the host activity directly, without
            // waiting for the view model's finish signal.
            case R.id.vgClose:
                viewModel.dismissBonus();
                getActivity().finish();
                break;
        }
    }

    /**
     * Holds the seven child views of one item_daily_bonus row, looked up once when the holder is
     * created so binding does no view searches.
     */
    private static class BonusViewHolder extends RecyclerView.ViewHolder {
        final TextView dayView;
        final ImageView bonusIconView;
        final TextView bonusTextView;
        final TextView titleView;
        final ImageView backgroundView;
        final View glowView;
        final ImageView maskView;

        private BonusViewHolder(View itemView) {
            super(itemView);

            glowView = itemView.findViewById(R.id.ivGlow);
            titleView = itemView.findViewById(R.id.tvTitle);
            backgroundView = itemView.findViewById(R.id.ivBackground);
            bonusIconView = itemView.findViewById(R.id.ivBonus);
            bonusTextView = itemView.findViewById(R.id.tvBonus);
            dayView = itemView.findViewById(R.id.tvDay);
            maskView = itemView.findViewById(R.id.ivMask);
        }

        static BonusViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // still passed so the layout params from the row XML are applied.
            final View itemView = inflater.inflate(R.layout.item_daily_bonus, parent, false);
            return new BonusViewHolder(itemView);
        }
    }

    /**
     * The two overrides named a only forward to createItemHolder and bindItem, casting the holder
     * and the item to their concrete types.
     */
    private class BonusAdapter extends e {

        @Override
        public RecyclerView.ViewHolder a(LayoutInflater inflater, ViewGroup parent) {
            return createItemHolder(inflater, parent);
        }

        @Override
        public void a(RecyclerView.ViewHolder holder, Object item, List payloads) {
            // The casts throw ClassCastException if a holder or item of another type ever reaches
            // this adapter.
            bindItem((BonusViewHolder) holder, (BonusViewModel.BonusItem) item, payloads);
        }

        public BonusViewHolder createItemHolder(LayoutInflater inflater, ViewGroup parent) {
            return BonusViewHolder.create(inflater, parent);
        }

        /**
         * Every view is set on each bind because holders are recycled, and a field left unset
         * would keep the previous row's data; payloads are ignored.
         */
        public void bindItem(BonusViewHolder holder, BonusViewModel.BonusItem item, List<?> payloads) {

            holder.dayView.setText(item.getDayText());
            holder.bonusIconView.setImageResource(item.getIconRes());
            holder.bonusTextView.setText(item.getBonusText());
            // The mask is removed from layout when it is not needed, while the glow uses INVISIBLE
            // so it keeps its space in the layout either way.
            holder.maskView.setVisibility(item.isMasked() ? View.VISIBLE : View.GONE);
            holder.glowView.setVisibility(item.isGlow() ? View.VISIBLE : View.INVISIBLE);
            holder.backgroundView.setImageResource(item.getBackgroundRes());

            final String title = item.getTitle();
            holder.titleView.setText(title);
            // A null title hides the view; an empty string is not null and leaves it visible.
            holder.titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);

            // The tag is reset to null for items that are not highlighted, so a recycled holder
            // does not keep the highlight marker from its last row.
            holder.bonusIconView.setTag(item.isHighlighted() ? highlightTag : null);
        }

    }
}
