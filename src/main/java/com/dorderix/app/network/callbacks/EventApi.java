/*
 * Fetches the current event wrapper by delegating to EventRequests.getCurrentEventWrapper and
 * relaying its outcome to the caller's listeners without changing it.
 */
package com.dorderix.app.network.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.network.requests.EventRequests;

public class EventApi {

    public static void getEventWrapper(final Response.Listener<EventWrapperResponseModel> successListener, final Response.ErrorListener errorListener) {
        // Each anonymous listener forwards straight to the matching caller listener, so both must
        // be non-null or the relay throws a NullPointerException when the response or error
        // arrives.
        EventRequests.getCurrentEventWrapper(new Response.Listener<EventWrapperResponseModel>() {
            @Override
            public void onResponse(EventWrapperResponseModel event) {
                successListener.onResponse(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
