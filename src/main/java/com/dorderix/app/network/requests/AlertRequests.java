/*
 * Fetches the signed-in user's alert list. It builds auth headers from the stored session, sends a
 * GET to the notifications endpoint and parses the body as an AlertListResponseModel. Any auth
 * headers on the response are saved back to the session for the next request.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.response.AlertListResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.NotificationUrls;

import java.util.Map;

public class AlertRequests {

    public static void getAlerts(Response.Listener<AlertListResponseModel> listener, Response.ErrorListener errorListener){

        String url = NotificationUrls.getNotificationsUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        // The listener and errorListener get the parsed result or the failure. The header callback
        // only touches the stored credentials.
        ApiClient.get(url, headers, AlertListResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
