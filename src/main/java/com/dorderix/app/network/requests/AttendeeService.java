/*
 * Fetches and updates an attendee record through ApiClient. Both calls send headers from
 * AuthRequests.buildAuthHeaders and hand every response's headers to
 * AuthRequests.storeAuthHeaders, so each call both uses and refreshes the stored auth state.
 */
package com.dorderix.app.network.requests;

import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.request.UpdateAttendee;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.AttendeeUrls;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AttendeeService {
    public static void fetchAttendee(Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        ApiClient.get(AttendeeUrls.getMeUrl(), AuthRequests.buildAuthHeaders(), AttendeeResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * Sends the attendee fields and the files as one multipart POST. Each Pair in fileList pairs a
     * String key with its File, and the parsed AttendeeResponseModel goes to listener.
     */
    public static void updateAttendee(UpdateAttendee attendee, List<Pair<String, File>> fileList, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener errorListener) {
        ApiClient.postMultipart(AttendeeUrls.getMyAttendeeUrl(), AuthRequests.buildAuthHeaders(), attendee, fileList, AttendeeResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
