/*
 * Loads the filebox resource with an authenticated GET through ApiClient and hands any headers the
 * response carries back to AuthRequests for storage.
 */
package com.dorderix.app.network.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.response.FileboxResponseModel;
import com.dorderix.app.network.requests.AuthRequests;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.FileboxUrls;

import java.util.Map;

public class FileboxApi {

    public static void getFilebox(final Response.Listener<FileboxResponseModel> successListener, final Response.ErrorListener errorListener) {
        // The request carries the headers from AuthRequests.buildAuthHeaders, and the headers
        // listener passes the response headers to AuthRequests.storeAuthHeaders so the values the
        // server returns are kept.
        ApiClient.get(FileboxUrls.getFileboxUrl(), AuthRequests.buildAuthHeaders(), FileboxResponseModel.class, successListener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
