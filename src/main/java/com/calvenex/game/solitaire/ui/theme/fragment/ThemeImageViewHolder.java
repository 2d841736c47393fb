/*
 * Holds the views of one inflated theme-list tile so an adapter can fill and reuse them without
 * searching the view tree again. Instances come only from create, and the fields are looked up
 * once in the constructor and left package-visible for code in the same package to set.
 * findViewById gives null for an id absent from item_theme_image, and nothing here checks for
 * that.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.theme.widget.HaloView;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.verosastudio.solitaire.R;

/** One image tile of a theme list (item_theme_image). */
public class ThemeImageViewHolder extends RecyclerView.ViewHolder {
    final ImageView contentImage;
    final ImageView newTagImage;
    final ImageView frameImage;
    final HaloView haloView;
    final View priceLayout;
    final TextView priceText;
    final TickView tickView;

    private ThemeImageViewHolder(View view) {
        super(view);
        contentImage = view.findViewById(R.id.ivContent);
        newTagImage = view.findViewById(R.id.ivNewTag);
        frameImage = view.findViewById(R.id.ivFrame);
        haloView = view.findViewById(R.id.haloView);
        priceLayout = view.findViewById(R.id.clPrice);
        priceText = view.findViewById(R.id.tvPrice);
        tickView = view.findViewById(R.id.tickView);
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself; a view already
     * attached to the parent would make that add throw.
     */
    static ThemeImageViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ThemeImageViewHolder(inflater.inflate(R.layout.item_theme_image, parent, false));
    }
}
