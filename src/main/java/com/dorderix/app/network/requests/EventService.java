/*
 * Fetches the current event wrapper by delegating to EventRequests.getCurrentEventWrapper and
 * forwarding its success and error results unchanged to the caller's listeners; no ApiClient call
 * or auth-header handling happens here.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;

public class EventService {
    public static void fetchEventWrapper(Response.Listener<EventWrapperResponseModel> listener, final Response.ErrorListener errorListener) {
        EventRequests.getCurrentEventWrapper(new Response.Listener<EventWrapperResponseModel>() {
            @Override
            public void onResponse(EventWrapperResponseModel response) {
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
