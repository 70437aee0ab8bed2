/*
 * Card view that binds one Event to an ItemEventCardBinding through an EventItemViewModel.
 * createViewModel defers to newEventViewModel, so a subclass can override that method to supply
 * its own model. bindEvent stores the caller's binding, sets the model as the binding's item,
 * attaches this view to the model and only then hands it the event.
 */
package com.dorderix.app.views.cards;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;

import com.dorderix.app.contracts.auth.AuthContract;
import com.dorderix.app.databinding.ItemEventCardBinding;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.presenter.event.EventItemViewModel;
import com.dorderix.app.views.base.DataBindingView;

public class EventCardView extends DataBindingView implements AuthContract {

    public EventCardView(Context context) {
        super(context);
    }

    public EventCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setBinding(ViewDataBinding binding) {
        // The cast throws ClassCastException if the base class passes any binding other than
        // ItemEventCardBinding.
        onBindingReady((ItemEventCardBinding) binding);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected BasePresenter createViewModel() {
        return newEventViewModel();
    }

    protected EventItemViewModel newEventViewModel() {
        return new EventItemViewModel(getContext());
    }

    /**
     * The casts assume getViewModel returns an EventItemViewModel, which holds while
     * createViewModel is not overridden. The event is set last, so the model already has its view
     * attached when it receives the event.
     */
    public void bindEvent(Event event, ItemEventCardBinding binding) {
        this.binding = binding;
        ((ItemEventCardBinding) this.binding).setItem((EventItemViewModel) getViewModel());
        ((EventItemViewModel) getViewModel()).attachView(this);
        ((EventItemViewModel) getViewModel()).setEvent(event);
    }

    /**
     * Empty hook reached from setBinding, which gives subclasses the typed binding.
     */
    protected void onBindingReady(ItemEventCardBinding binding) {}
}
