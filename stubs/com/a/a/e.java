package com.a.a;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in for outside code that no package registry serves: the item binder of the multi-type
 * adapter {@link d_2}. It makes the view holder for one item class and binds items of that class.
 */
public abstract class e<T, VH extends RecyclerView.ViewHolder> {
    public abstract VH a(LayoutInflater inflater, ViewGroup parent);

    public abstract void a(VH holder, T item, List<?> payloads);
}
