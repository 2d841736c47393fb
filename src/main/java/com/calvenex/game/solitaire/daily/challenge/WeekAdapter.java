package com.calvenex.game.solitaire.daily.challenge;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;

import java.util.Locale;

/** The weekday header of the calendar, Sunday first, like the spacers of the day grid. */
public class WeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fills a seven-cell RecyclerView row with short weekday names in the default locale, starting
     * on Sunday: onCreateViewHolder makes a centred white TextView per cell, and onBindViewHolder
     * names each cell by its position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(DayOfWeek.SUNDAY.plus(position).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
    }

    @Override
    public int getItemCount() {
        return 7;
    }
}
