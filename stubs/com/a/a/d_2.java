package com.a.a;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for outside code that no package registry serves: the small multi-type RecyclerView
 * adapter that the code calls as com.a.a.d_2. Each registered item class gets its own view type,
 * and its items are bound by the item binder ({@link e}) registered for that exact class.
 */
public class d_2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Class<?>> classes;
    private final List<e<?, ?>> binders;
    private List<T> items = Collections.emptyList();

    private d_2(List<Class<?>> classes, List<e<?, ?>> binders) {
        this.classes = classes;
        this.binders = binders;
    }

    /** Sets the items; {@link #c()} then shows them. */
    public void a(List<T> items) {
        this.items = items;
    }

    /** Redraws all rows. */
    public void c() {
        notifyDataSetChanged();
    }

    public List<T> d() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return classes.indexOf(items.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).a(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        e<Object, RecyclerView.ViewHolder> binder = (e<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.a(holder, items.get(position), payloads);
    }

    /** Builder: registers a binder for each item class, then builds the adapter. */
    public static class a_2<T> {
        private final List<Class<?>> classes = new ArrayList<>();
        private final List<e<?, ?>> binders = new ArrayList<>();

        public a_2<T> a(Class<? extends T> itemClass, e<?, ?> binder) {
            classes.add(itemClass);
            binders.add(binder);
            return this;
        }

        public d_2<T> a() {
            return new d_2<>(classes, binders);
        }
    }
}
