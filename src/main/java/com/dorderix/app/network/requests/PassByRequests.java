/*
 * Posts a pass-by model to the pass-by endpoint with the stored credentials and parses a
 * PassByResponseModel. Any auth headers from the response are saved for later calls.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.request.beacons.PassByRequestModel;
import com.dorderix.app.models.webservices.response.beacons.PassByResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.PassbyUrls;

import java.util.Map;

public class PassByRequests {

    /**
     * requestModel goes out as the POST body. Nothing here checks it for null, and the credentials
     * sent are whatever buildAuthHeaders finds stored, possibly none.
     */
    public static void getPassBy(PassByRequestModel requestModel,  Response.Listener<PassByResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint from the PassBy Urls
        String url = PassbyUrls.getPassbyUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Making the Request
        ApiClient.post(url, headers, requestModel, PassByResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
