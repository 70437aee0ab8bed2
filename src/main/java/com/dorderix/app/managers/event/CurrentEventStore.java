/*
 * Applies a fetched event-and-attendee response to the in-memory managers and persists it, and
 * decides whether that cached data is stale. needsRefresh builds the same event/attendee pair that
 * getCurrentEventWrapper returns. It asks for a refresh when either part is missing, when the
 * event has no main color, or when the last update is unset or more than a minute old.
 */
package com.dorderix.app.managers.event;

import com.dorderix.app.DordeRix;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.managers.core.PersistenceManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.models.wrapper.EventWrapper;

import java.util.Calendar;

public class CurrentEventStore {

    public static void storeResponse(EventWrapperResponseModel responseModel) {
        storeResponse(responseModel, true);
    }

    /**
     * When updateEvent is false, only the attendee is replaced and saved, and the selected event
     * stays as it was. Otherwise the event is selected across the managers before saveEvent runs.
     */
    public static void storeResponse(EventWrapperResponseModel responseModel, boolean updateEvent) {
        if (updateEvent) {
            EventFlowManager.getInstance().selectEvent(responseModel.data.getEvent());
            PersistenceManager.getInstance().saveEvent(DordeRix.getAppContext());
        }

        AttendeeManager.getInstance().setAttendee(responseModel.data.getAttendee());
        PersistenceManager.getInstance().saveAttendee(DordeRix.getAppContext());
    }

    public static EventWrapper getCurrentEventWrapper() {
        Event event = EventManager.getInstance().getEvent();
        Attendee attendee = AttendeeManager.getInstance().getAttendee();
        return new EventWrapper(event, attendee);
    }

    public static boolean needsRefresh() {
        EventWrapper eventWrapper = getCurrentEventWrapper();
        Calendar lastUpdate = null;

        if (eventWrapper != null && eventWrapper.getLastUpdate() != null) {
            lastUpdate = eventWrapper.getLastUpdate();
        }

        // The lastUpdate read above is still null whenever this branch is taken for a null
        // wrapper, so it is only used after the event checks below.
        if (eventWrapper == null || eventWrapper.getAttendee() == null || eventWrapper.getEvent() == null) {
            return true;
        } else {
            Event event = eventWrapper.getEvent();
            if (event == null || event.getMainColor() == null) {
                return true;
            }
            Calendar currentDate = Calendar.getInstance();
            if (lastUpdate == null) {
                return true;
            } else {
                // Once the attendee, the event and its color are all present, only the age of the
                // last update decides. For example, an update at 10:00 compared with 10:02 counts
                // as stale.
                return EventDateFormatter.getInstance().isMoreThanMinuteApart(lastUpdate, currentDate);
            }
        }
    }
}
