/*
 * Fetches the filebox, a list of TreeFile entries, through FileboxApi and reports it to a
 * DataCallback. On status "200" the response's error data goes to UpdateDialogManager and the data
 * is forwarded as received. Other statuses and Volley errors become an Error from ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.webservices.response.FileboxResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.callbacks.FileboxApi;

import java.util.List;

public class FileboxManager {

    private static FileboxManager instance = null;

    /**
     * Creates the instance on the first call and returns the same one on later calls.
     */
    public static FileboxManager getInstance() {
        if (instance == null) {
            instance = new FileboxManager();
        }
        return instance;
    }

    public void fetchFilebox(final DataCallback<List<TreeFile>, Error> callback) {
        FileboxApi.getFilebox(new Response.Listener<FileboxResponseModel>() {
                    @Override
                    public void onResponse(FileboxResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
                            // response.data is forwarded unchanged, so the callback receives null
                            // when the response carries no data.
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
