/*
 * Per-row view model for one Event. It exposes the event, a date-summary string and the card image
 * URL, and keeps a card visibility flag in step with whether that URL is present. Sharing
 * publishes the event on the shared EventBus.
 */
package com.dorderix.app.presenter.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorderix.app.contracts.auth.AuthContract;
import com.dorderix.app.helpers.EventBus;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.models.api.Event;

public class EventItemViewModel extends BasePresenter<AuthContract> {

    private final Context context;
    private Event event;
    private int cardVisibility;

    public EventItemViewModel(Context context) {
        this.context = context;
        // The card starts hidden until getCardImageUrl finds an image.
        cardVisibility = View.GONE;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public String getShareUrl() {
        EventDateFormatter eventFormatter = EventDateFormatter.getInstance();
        // Despite the getter's name, the value returned is the formatter's date summary for the
        // event.
        return eventFormatter.formatEventDateSummary(context, event);
    }

    public String getCardImageUrl() {
        // Every call also updates cardVisibility, so reading the URL is what shows or hides the
        // card; an empty or null URL yields an empty string and GONE.
        boolean isCardImageAvailable = !TextUtils.isEmpty(event.getCardImageUrl());
        updateCardVisibility(isCardImageAvailable);
        if (isCardImageAvailable) {
            return event.getCardImageUrl();
        } else {
            return "";
        }
    }

    public int getCardVisibility() {
        return cardVisibility;
    }

    public void shareEvent() {
        // EventListViewModel subscribes to this bus in startListening and passes each published
        // event to its enterEvent.
        EventBus.getInstance().publish(event);
    }

    private void updateCardVisibility(boolean visible) {
        cardVisibility = visible ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(13);
    }
}
