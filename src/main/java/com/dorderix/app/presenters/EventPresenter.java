package com.dorderix.app.presenters;

import com.dorderix.app.contracts.home.HomeContracts;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Event;

/**
 * Presenter of the event home timeline: binds the current event to the home view.
 */
public class EventPresenter {

    private HomeContracts.HomeView view;

    public void attachView(HomeContracts.HomeView view) {
        this.view = view;
    }

    /**
     * Shows the current event in the header, the check-in button (logged in attendees of an event
     * with check-in, in the event's colour) and the timeline.
     */
    public void bindEvent() {
        Event event = EventManager.getInstance().getEvent();

        view.openDetails(event);
        view.openItem(event);

        if (SessionPreferences.getInstance().isLoggedIn() && event.hasCheckInFeature()) {
            view.showCount(event.getMainColor());
        }

        view.hideEmptyState();
    }

    /**
     * The check-in button was clicked: opens the check-in.
     */
    public void hideProgress() {
        view.showEmptyState();
    }
}
