/*
 * Supplies the current event's schedule days, taken from CurrentEventStore when no refresh is
 * needed and fetched through EventWrapperRequests otherwise. A fetched response that passes
 * EventManager.hasValidEvent is stored in the store before the callback runs. A "200" response
 * without a valid event becomes a generic error. Other statuses and Volley failures are mapped
 * through ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.managers.event.CurrentEventStore;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.EventWrapperRequests;

import java.util.List;

public class ScheduleDayManager {

    public static ScheduleDayManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ScheduleDayManager instance = new ScheduleDayManager();
    }

    public void loadScheduleDays(final DataCallback<List<ScheduleDay>, Error> callback) {
        // When no refresh is needed, the callback runs synchronously before this method returns;
        // otherwise it runs later, from the request listeners.
        if (CurrentEventStore.needsRefresh()) {
            EventWrapperRequests.getCurrentEventWrapper(
                    new Response.Listener<EventWrapperResponseModel>() {
                        @Override
                        public void onResponse(EventWrapperResponseModel response) {
                            if (EventManager.hasValidEvent(response)) {
                                // The response is stored before the error data is recorded and
                                // before the callback runs, so the store already holds the new
                                // wrapper when onSuccess fires.
                                CurrentEventStore.storeResponse(response);
                                UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
                                callback.onSuccess(response.data.getEvent().getScheduleDay());
                            } else {
                                // A "200" reply that still fails hasValidEvent is not a status
                                // error, so it gets a generic error rather than a status-mapped
                                // one.
                                if (response.statusCode.equalsIgnoreCase("200")) {
                                    callback.onError(ErrorMapper.genericError());
                                } else {
                                    callback.onError(ErrorMapper.fromStatusString(response.statusCode));
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onError(ErrorMapper.fromVolleyError(error));
                        }
                    }
            );
        } else {
            // The cached branch expects the store to hold a wrapper with an event, and it does not
            // update UpdateDialogManager.
            Event event = CurrentEventStore.getCurrentEventWrapper().getEvent();
            callback.onSuccess(event.getScheduleDay());
        }
    }
}
