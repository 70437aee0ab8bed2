/*
 * Looks up a PassBy record by id through PassByRequests and reports it to a DataCallback. The id
 * is sent inside a PassByRequestModel. On status "200" the response data is returned unchanged;
 * other statuses and Volley errors become an Error from ErrorMapper. Like DocumentationManager, it
 * does not pass error data to UpdateDialogManager.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.beacons.PassBy;
import com.dorderix.app.models.webservices.request.beacons.PassByRequestModel;
import com.dorderix.app.models.webservices.response.beacons.PassByResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.PassByRequests;

public class PassByManager {

    /**
     * Returns the shared instance. The holder class creates it lazily on the first call.
     */
    public static PassByManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final PassByManager instance = new PassByManager();
    }

    /**
     * Each call issues one request. The callback receives either the PassBy for passId or an
     * Error, never both, and the data may be null if the response carries none.
     */
    public void fetchPassBy(String passId, final DataCallback<PassBy, Error> callback) {
        PassByRequests.getPassBy(new PassByRequestModel(passId),
                new Response.Listener<PassByResponseModel>() {
                    @Override
                    public void onResponse(PassByResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(response.data);
                        } else {
                            callback.onError(ErrorMapper.fromStatusString(response.statusCode));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(ErrorMapper.fromVolleyError(error));
                    }
                });
    }
}
