/*
 * Wraps three authenticated GET calls for attendee data: the event's attendee list, the attendee's
 * events, and one attendee looked up by the given string. Each call reads the stored credentials
 * into headers before sending. Each also hands the response headers to
 * AuthRequests.storeAuthHeaders, so credentials returned by the server are the ones sent by the
 * next call.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.response.AttendeeEventsResponse;
import com.dorderix.app.models.webservices.response.AttendeeListResponseModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.AttendeeUrls;

import java.util.Map;

public class AttendeeRequests {

    public static void getAttendees(Response.Listener<AttendeeListResponseModel> listener, Response.ErrorListener error){

        String url = AttendeeUrls.getEventAttendeesUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        ApiClient.get(url, headers, AttendeeListResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    public static void getAttendeeEvents(Response.Listener<AttendeeEventsResponse> listener, Response.ErrorListener error){

        String url = AttendeeUrls.getEventsUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        // The method reference is the same callback as the anonymous listener in getAttendees,
        // written more briefly.
        ApiClient.get(url, headers, AttendeeEventsResponse.class, listener, error, AuthRequests::storeAuthHeaders);
    }
    
    public static void getAttendee(String attendee, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error){
        
        // The attendee string goes only into the URL built by AttendeeUrls. Nothing here checks it
        // for null or empty.
        String url = AttendeeUrls.getAttendeeUrl(attendee);

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        ApiClient.get(url, headers, AttendeeResponseModel.class, listener, error, AuthRequests::storeAuthHeaders);
    }
}
