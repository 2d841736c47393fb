/*
 * View holder for the tile that lets the player add an image. The static factory inflates
 * item_theme_add without attaching it, leaving that to the RecyclerView. The private constructor
 * makes the factory the only way to create one.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.verosastudio.solitaire.R;

/** The tile that adds the player's own image (item_theme_add). */
public class AddImageViewHolder extends RecyclerView.ViewHolder {
    private AddImageViewHolder(View view) {
        super(view);
    }

    static AddImageViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new AddImageViewHolder(inflater.inflate(R.layout.item_theme_add, parent, false));
    }
}
