/*
 * Fetches the interactive maps through InteractiveMapRequests and reports them as a list to a
 * DataCallback. On status "200" the response's error data goes to UpdateDialogManager and the maps
 * are returned. Any other status or Volley error becomes an Error from ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.models.webservices.response.InteractiveMapsResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.InteractiveMapRequests;

import java.util.Arrays;
import java.util.List;

public class InteractiveMapManager {

    /**
     * Returns the shared instance. The holder class below creates it lazily on the first call.
     */
    public static InteractiveMapManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final InteractiveMapManager instance = new InteractiveMapManager();
    }

    public void fetchInteractiveMaps(final DataCallback<List<InteractiveMap>, Error> callback) {
        InteractiveMapRequests.getInteractiveMaps(new Response.Listener<InteractiveMapsResponseModel>() {
                    @Override
                    public void onResponse(InteractiveMapsResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());

                            // A missing data array is replaced by an empty one, so the callback
                            // gets an empty list rather than null. Arrays.asList then makes that
                            // list fixed-size.
                            InteractiveMap[] newMaps = (response.data == null) ? new InteractiveMap[0] : response.data;

                            callback.onSuccess(Arrays.asList(newMaps));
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
