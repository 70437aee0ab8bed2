/*
 * Forwards the current-event wrapper request to EventRequests. The parsed wrapper reaches the
 * caller's listener through a local deliver step, and errors pass straight to the caller's error
 * listener.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;

public class EventWrapperRequests {

    public static void getCurrentEventWrapper(Response.Listener<EventWrapperResponseModel> listener, Response.ErrorListener errorListener) {
        //Calling the event requests implementation
        EventRequests.getCurrentEventWrapper(new Response.Listener<EventWrapperResponseModel>() {
            @Override
            public void onResponse(EventWrapperResponseModel response) {
                // deliver only forwards to the captured listener. A null listener fails with
                // NullPointerException here, when the response arrives, not at call time.
                deliver(response);
            }

            public void deliver(EventWrapperResponseModel response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
