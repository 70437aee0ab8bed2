/*
 * Fetches the speaker list with one GET through ApiClient using AuthRequests.buildAuthHeaders. The
 * parsed SpeakerListResponseModel goes to listener, and the response headers go to
 * AuthRequests.storeAuthHeaders.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.response.SpeakerListResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.SpeakerUrls;

import java.util.Map;

public class SpeakerService {
    public static void fetchSpeakers(Response.Listener<SpeakerListResponseModel> listener, Response.ErrorListener errorListener) {
        ApiClient.get(SpeakerUrls.getSpeakersUrl(), AuthRequests.buildAuthHeaders(), SpeakerListResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
