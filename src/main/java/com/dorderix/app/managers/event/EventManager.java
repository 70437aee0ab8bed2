/*
 * Keeps the selected event and the loaded event list for the process. It offers lookup by id over
 * that list and a theme-color fallback when no event is selected.
 */
package com.dorderix.app.managers.event;

import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.models.api.Event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {

    private Event event;
    private List<Event> events;

    public static EventManager getInstance() {
        return EventManager.InstanceHolder.INSTANCE;
    }

    public int getEventMainColor() {
        if (event == null) {
            return ThemeManager.getInstance().getPrimaryColor();
        } else {
            return event.getMainColor();
        }
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Creates an empty list on the first read instead of returning null. The stored list itself is
     * returned, so changes made by callers persist here.
     */
    public List<Event> getEvents() {
        if (events == null) {
            events = new ArrayList<>();
        }
        return events;
    }

    public void setEvents(List<Event> events) {
        // Copies the list, so later changes to the caller's list are not seen here. A null
        // argument throws.
        this.events = new ArrayList<>(events);
    }

    /**
     * Linear search by id. Returns null when nothing matches or no events are loaded.
     */
    public Event findEventById(String eventId) {
        if (events != null && !events.isEmpty()) {
            for (Event event : events) {
                if (event.getId().equals(eventId)) {
                    return event;
                }
            }
        }
        return null;
    }

    private static class InstanceHolder {
        private static final EventManager INSTANCE = new EventManager();
    }
}
