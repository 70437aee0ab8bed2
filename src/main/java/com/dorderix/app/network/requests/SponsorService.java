/*
 * Fetches sponsors with one GET through ApiClient carrying AuthRequests.buildAuthHeaders. The
 * parsed SponsorResponseModel goes to listener, and the response headers are stored through
 * AuthRequests.storeAuthHeaders.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.response.SponsorResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.SponsorUrls;

import java.util.Map;

public class SponsorService {
    public static void fetchSponsors(Response.Listener<SponsorResponseModel> listener, Response.ErrorListener errorListener) {
        ApiClient.get(SponsorUrls.getSponsorsUrl(), AuthRequests.buildAuthHeaders(), SponsorResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
