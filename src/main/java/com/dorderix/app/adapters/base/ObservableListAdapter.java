package com.dorderix.app.adapters.base;

import android.databinding.ViewDataBinding;
import android.databinding.i;
import android.databinding.j;
import android.support.v7.widget.RecyclerView;

import com.dorderix.app.views.holder.BindingViewHolder;

/**
 * This class is an adapter that allows mapping of an observable list to a RecyclerView
 * @param <B> View binding object to be created
 * @param <T> Item object to be bound
 */
public abstract class ObservableListAdapter<B extends ViewDataBinding, T> extends RecyclerView.Adapter {

    private final j.a_2<j<T>> listCallback;
    private i<T> items;

    public ObservableListAdapter(i<T> items){
        this.items = items;

        listCallback = new j.a_2<j<T>>() {
            @Override
            public void a(j<T> sender) {
                notifyDataSetChanged();
            }

            @Override
            public void a(j<T> sender, int i, int i1) {
                notifyItemRangeChanged(i, i1);
            }

            @Override
            public void b(j<T> sender, int i, int i1) {
                notifyItemRangeInserted(i, i1);
            }

            @Override
            public void a(j<T> sender, int i, int i1, int i2) {
                notifyDataSetChanged();
            }

            @Override
            public void c(j<T> sender, int i, int i1) {
                notifyItemRangeRemoved(i, i1);
            }
        };

        items.a(new WeakListChangedCallback<>(listCallback));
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
