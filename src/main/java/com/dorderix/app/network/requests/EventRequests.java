/*
 * Loads event data with the stored credentials: the user's event list, one event by code, and the
 * event wrapper for a given event id or the current event. The wrapper call builds its own Gson
 * with deserializers for menu items, beacon actions and event permissions, and passes it to
 * ApiClient. The list and code calls use no custom Gson. Every call saves auth headers from the
 * response through AuthRequests.storeAuthHeaders.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.models.api._deserializer.BeaconActionDeserializer;
import com.dorderix.app.models.api._deserializer.EventPermissionDeserializer;
import com.dorderix.app.models.api._deserializer.MenuItemDeserializer;
import com.dorderix.app.models.api.beacons.Action;
import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.enums.EventPermission;
import com.dorderix.app.models.webservices.response.EventListResponseModel;
import com.dorderix.app.models.webservices.response.EventResponseModel;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.EventUrls;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class EventRequests {

    public static void getEvents(Response.Listener<EventListResponseModel> listener, Response.ErrorListener errorListener){

        String url = EventUrls.getUserEventsUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        ApiClient.get(url, headers, EventListResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * The code is placed in the URL by EventUrls. A null or empty code is not checked here.
     */
    public static void getEvent(String code, Response.Listener<EventResponseModel> listener, Response.ErrorListener errorListener){

        String url = EventUrls.getEventByCodeUrl(code);

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        ApiClient.get(url, headers, EventResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * Passes an empty id, so getEventWrapper adds no x-event-id header and the request carries
     * only the auth headers.
     */
    public static void getCurrentEventWrapper(Response.Listener<EventWrapperResponseModel> listener, Response.ErrorListener errorListener) {
        getEventWrapper("", listener, errorListener);
    }

    /**
     * eventId selects the event through the x-event-id header rather than the URL, which is the
     * same for every id. Example: "42" adds x-event-id: 42, while "" or null adds nothing. The
     * header map is the fresh one from buildAuthHeaders, so the extra entry does not leak into
     * other requests.
     */
    public static void getEventWrapper(String eventId, Response.Listener<EventWrapperResponseModel> listener, Response.ErrorListener errorListener) {
        String url = EventUrls.getEventUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Checking if we should add the event Id
        if(!StringUtils.isNullOrEmpty(eventId))
            headers.put("x-event-id", eventId);

        //We are going to create our own Gson Builder to register the deserializers
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // A new builder is made on each call, so these adapters shape only this request's parsing.
        gsonBuilder.registerTypeAdapter(MenuItem.class, new MenuItemDeserializer()); //Deserializing the menu items
        // Each registered adapter tells Gson how to build that type wherever it appears in the
        // wrapper JSON.
        gsonBuilder.registerTypeAdapter(Action.class, new BeaconActionDeserializer()); //Deserializing the beacon actions
        gsonBuilder.registerTypeAdapter(EventPermission.class, new EventPermissionDeserializer()); //Deserializing the event permissions

        // The Gson created from the builder goes last, after the header callback.
        ApiClient.get(url, headers, EventWrapperResponseModel.class, listener, errorListener,
                new GsonRequest.NetworkResponseHeadersListener() {
                    @Override
                    public void onResponse(Map<String, String> headers) {
                        //Saving Auth Headers
                        AuthRequests.storeAuthHeaders(headers);
                    }
                }, gsonBuilder.create());
    }
}
