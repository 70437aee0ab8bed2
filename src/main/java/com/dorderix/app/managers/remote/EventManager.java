/*
 * Fetches events through EventRequests and keeps two shared stores in step: the event list held by
 * the event-package EventManager singleton, and the current event wrapper held by
 * CurrentEventStore. A single-event fetch merges the returned event into the shared list, a list
 * fetch replaces the list, and a wrapper fetch stores the response when hasValidEvent accepts it.
 * These success paths hand the response's error data to UpdateDialogManager. Network failures are
 * mapped by ErrorMapper, except that a timed-out wrapper request falls back to the stored current
 * event when one exists.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.constants.ResponseCode;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.managers.event.CurrentEventStore;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.webservices.response.EventListResponseModel;
import com.dorderix.app.models.webservices.response.EventResponseModel;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.EventRequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventManager {

    /**
     * Lazily created shared instance, using the initialisation-on-demand holder class below.
     */
    public static EventManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final EventManager instance = new EventManager();
    }


    /**
     * Requests the full event list. EventListListener then replaces the shared event list with the
     * result and reports it.
     */
    @Deprecated
    public void fetchEvents(DataCallback<List<Event>, Error> callback) {
        EventRequests.getEvents(new EventListListener(callback),
                new EventListErrorListener(callback));
    }

    /**
     * Fetches one event by id and merges it into the shared list kept by the event-package
     * EventManager. That class has the same simple name as this one, which is why its fully
     * qualified name is used.
     */
    public void fetchEvent(String eventId, final DataCallback<Event, Error> callback) {
        EventRequests.getEvent(eventId,
                new Response.Listener<EventResponseModel>() {
                    @Override
                    public void onResponse(EventResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
                            Set<Event> eventsSet = new HashSet<Event>(com.dorderix.app.managers.event.EventManager.getInstance().getEvents());
                            // Removing first makes the fresh object replace a stored one that
                            // compares equal, because HashSet.add ignores an element already
                            // present. Example: the list holds an older copy of event A; remove
                            // drops it, add inserts the new A. The rebuilt list follows HashSet
                            // iteration order, not the previous order.
                            eventsSet.remove(response.data);
                            eventsSet.add(response.data);
                            com.dorderix.app.managers.event.EventManager.getInstance().setEvents(new ArrayList<Event>(eventsSet));
                            callback.onSuccess(response.data);
                        } else {
                            callback.onError(ErrorMapper.fromStatusString(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(ErrorMapper.fromVolleyError(error));
                    }
                });
    }

    /**
     * Passes an empty id with isCurrent set to true. The true flag becomes the persist argument
     * given to CurrentEventStore.storeResponse.
     */
    public void fetchCurrentEvent(DataCallback<EventWrapper, Error> callback) {
        fetchEventWrapper("", callback, true);
    }

    /**
     * isCurrent becomes EventWrapperListener's persist flag, which is used only when a valid
     * response is stored. The error listener takes no such flag.
     */
    public void fetchEventWrapper(String eventId, DataCallback<EventWrapper, Error> callback, boolean isCurrent) {
        EventRequests.getEventWrapper(eventId, new EventWrapperListener(callback, isCurrent),
                new EventWrapperErrorListener(callback));
    }

    /**
     * Accepts a response only when its data and event are present and the event's main colour is
     * non-zero. A main colour of 0 is rejected even with status 200. EventInfoManager and
     * EventPlaceManager also call this check.
     */
    public static boolean hasValidEvent(EventWrapperResponseModel response) {
        return (response.data != null && response.data.getEvent() != null) && response.data.getEvent().getMainColor() != 0;
    }

    /**
     * Handles the list request's response. On status 200 it replaces the shared event list and
     * passes the same list object to the callback.
     */
    private class EventListListener implements Response.Listener<EventListResponseModel> {

        private DataCallback<List<Event>, Error> callback;

        public EventListListener(DataCallback<List<Event>, Error> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(EventListResponseModel response) {
            handleResponse(response);
        }

        public void handleResponse(EventListResponseModel response) {
            if (response.statusCode.equalsIgnoreCase("200")) {
                UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
                // A null data array becomes an empty ArrayList, so neither the store nor the
                // callback receives null. A present array is wrapped by Arrays.asList into a
                // fixed-size list backed by that array.
                List<Event> events = response.data == null ? new ArrayList<Event>() :
                        Arrays.asList(response.data);
                com.dorderix.app.managers.event.EventManager.getInstance().setEvents(events);
                callback.onSuccess(events);
            } else {
                callback.onError(ErrorMapper.fromStatusString(response.statusCode));
            }
        }
    }

    /**
     * Maps transport failures of the list request through ErrorMapper.fromVolleyError.
     */
    private class EventListErrorListener implements Response.ErrorListener {

        private DataCallback<List<Event>, Error> callback;

        public EventListErrorListener(DataCallback<List<Event>, Error> callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onError(ErrorMapper.fromVolleyError(error));
        }
    }

    /**
     * Handles wrapper responses. The callback may be null, so every report is guarded, while
     * storing a valid event still happens without a callback.
     */
    private class EventWrapperListener implements Response.Listener<EventWrapperResponseModel> {

        private DataCallback<EventWrapper, Error> callback;
        private boolean persist;

        public EventWrapperListener(DataCallback<EventWrapper, Error> callback, boolean persist) {
            this.callback = callback;
            this.persist = persist;
        }

        @Override
        public void onResponse(EventWrapperResponseModel response) {
            handleResponse(response);
        }

        public void handleResponse(EventWrapperResponseModel response) {
            if (response.statusCode.equalsIgnoreCase("200")) {
                UpdateDialogManager.getInstance().setErrorData(response.getErrorData());

                // A status-200 reply with no usable event, as judged by hasValidEvent, is not
                // stored and is reported as a generic error.
                if (hasValidEvent(response)) {
                    CurrentEventStore.storeResponse(response, persist);
                    if (callback != null) {
                        callback.onSuccess(response.data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(ErrorMapper.genericError());
                    }
                }
            } else {
                // Outside status 200, the status string is parsed as an integer and compared with
                // ResponseCode.TOKEN_EXPIRED. This branch therefore expects a numeric status. When
                // the code matches, the callback is not called at all.
                if (callback != null) {
                    // An expired token is not reported to the callback
                    if (Integer.parseInt(response.statusCode) != ResponseCode.TOKEN_EXPIRED.getCode()) {
                        callback.onError(ErrorMapper.fromStatusString(response.statusCode));
                    }
                }
            }
        }
    }

    /**
     * Maps transport failures of wrapper requests. A timeout can be answered from the stored
     * wrapper instead.
     */
    private class EventWrapperErrorListener implements Response.ErrorListener {
        private DataCallback<EventWrapper, Error> callback;

        public EventWrapperErrorListener(DataCallback<EventWrapper, Error> callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Error myError = ErrorMapper.fromVolleyError(error);
            // On timeout, fall back to the stored current event if there is one
            if (myError.getType() != null
                    && myError.getType().equals("TIMEOUT")) {
                // The stored wrapper is used only if it holds an event. Otherwise the timeout is
                // reported like any other failure.
                if (CurrentEventStore.getCurrentEventWrapper().getEvent() != null) {
                    callback.onSuccess(CurrentEventStore.getCurrentEventWrapper());
                } else {
                    callback.onError(ErrorMapper.fromVolleyError(error));
                }
            } else {
                callback.onError(ErrorMapper.fromVolleyError(error));
            }
        }

    }
}
