/*
 * Backs a RecyclerView with an ObservableArrayList. Each list change is forwarded as the matching
 * RecyclerView notification, and binding hands the item at a position to a BindingViewHolder.
 * Subclasses supply onCreateViewHolder and must return BindingViewHolder instances, because
 * onBindViewHolder casts to that type.
 */
package com.dorderix.app.adapters.base;

import android.databinding.ViewDataBinding;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;

import com.dorderix.app.views.holder.BindingViewHolder;

/**
 * This class is an adapter that allows mapping of an observable list to a RecyclerView
 * @param <B> View binding object to be created
 * @param <T> Item object to be bound
 */
public abstract class ObservableListAdapter<B extends ViewDataBinding, T> extends RecyclerView.Adapter {

    /**
     * Held strongly here because the list only reaches it through a WeakListChangedCallback, so
     * the callback lives exactly as long as this adapter does.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<T>> listCallback;
    private ObservableArrayList<T> items;

    public ObservableListAdapter(ObservableArrayList<T> items){
        this.items = items;

        listCallback = new ObservableList.OnListChangedCallback<ObservableList<T>>() {
            @Override
            public void onChanged(ObservableList<T> sender) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<T> sender, int i, int i1) {
                // List indices pass through unchanged. This works because this adapter adds no
                // header offset, so an adapter position equals a list index.
                notifyItemRangeChanged(i, i1);
            }

            @Override
            public void onItemRangeInserted(ObservableList<T> sender, int i, int i1) {
                notifyItemRangeInserted(i, i1);
            }

            // Moves are turned into a full refresh rather than individual move notifications.
            @Override
            public void onItemRangeMoved(ObservableList<T> sender, int i, int i1, int i2) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<T> sender, int i, int i1) {
                notifyItemRangeRemoved(i, i1);
            }
        };

        items.addOnListChangedCallback(new WeakListChangedCallback<>(listCallback));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder)holder, position);
    }

    public void bindItem(BindingViewHolder<B, T> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
