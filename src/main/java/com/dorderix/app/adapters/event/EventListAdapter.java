/*
 * Shows the events of an ObservableArrayList as cards. Every row, whatever its view type, is an
 * EventPresenter over a freshly inflated ItemEventCardBinding. The base ObservableListAdapter
 * handles counting, binding and change notifications.
 */
package com.dorderix.app.adapters.event;

import android.databinding.ObservableArrayList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorderix.app.adapters.base.ObservableListAdapter;
import com.dorderix.app.databinding.ItemEventCardBinding;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.views.holder.BindingViewHolder;
import com.dorderix.app.views.presenters.EventPresenter;

/**
 * Adapter for the list of events
 */

public class EventListAdapter extends ObservableListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEventHolder(parent, viewType);
    }

    public EventListAdapter(ObservableArrayList items){
        super(items);
    }

    public BindingViewHolder<ItemEventCardBinding, Event> createEventHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToParent set to false because the RecyclerView attaches the row
        // itself.
        ItemEventCardBinding binding = ItemEventCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EventPresenter(binding);
    }
}
