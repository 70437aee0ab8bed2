/*
 * List holder that binds an Event by delegating to the card view inside the binding. It passes the
 * holder's own binding along to that card view.
 */
package com.dorderix.app.views.presenters;

import com.dorderix.app.databinding.ItemEventCardBinding;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.views.holder.BindingViewHolder;

public class EventPresenter extends BindingViewHolder<ItemEventCardBinding, Event> {

    public EventPresenter(ItemEventCardBinding binding) {
        super(binding);
    }

    @Override
    public void bind(Event event) {
        binding.eventCard.bindEvent(event, binding);
    }
}
