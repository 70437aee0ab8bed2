/*
 * Requests documentation for the device's current language code and reports it through a
 * DataCallback. The class is a singleton with two entry points that differ only in which
 * DocumentationService method they call. Each entry point gives the service a success listener and
 * an error listener. The success listener treats only a status string equal to "200", ignoring
 * case, as success and passes the response data on; any other status and any Volley error become
 * an Error from ErrorMapper. No result is kept here, so each call issues a fresh request.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.LocaleUtils;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Documentation;
import com.dorderix.app.models.webservices.response.DocumentationResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.DocumentationService;

public class DocumentationManager {

    /**
     * Returns the shared instance. The nested holder class is loaded only on the first call, so
     * creation is lazy and JVM class initialisation yields a single instance even across threads.
     */
    public static DocumentationManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final DocumentationManager instance = new DocumentationManager();
    }

    /**
     * Sends the current language code from LocaleUtils to DocumentationService.fetchDocumentation.
     * Each response reaches the callback as exactly one onSuccess or onError call.
     */
    public void fetchDocumentation(final DataCallback<Documentation, Error> callback) {
        DocumentationService.fetchDocumentation(LocaleUtils.getLanguageCode(),
                new Response.Listener<DocumentationResponseModel>() {
                    @Override
                    public void onResponse(DocumentationResponseModel response) {
                        // The status arrives as a string and is compared as text. For example,
                        // "200" succeeds, while "404" is handed to ErrorMapper.fromStatusString.
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(response.data);
                        } else {
                            callback.onError(ErrorMapper.fromStatusString(response.statusCode));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(ErrorMapper.fromVolleyError(error));
                    }
                });
    }

    /**
     * Same flow as fetchDocumentation but through DocumentationService.fetchDocumentationPage. The
     * two response handlers are duplicated, so a change to the status handling has to be made in
     * both.
     */
    public void fetchDocumentationLatest(final DataCallback<Documentation, Error> callback) {
        DocumentationService.fetchDocumentationPage(LocaleUtils.getLanguageCode(),
                new Response.Listener<DocumentationResponseModel>() {
                    @Override
                    public void onResponse(DocumentationResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            callback.onSuccess(response.data);
                        } else {
                            callback.onError(ErrorMapper.fromStatusString(response.statusCode));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(ErrorMapper.fromVolleyError(error));
                    }
                });
    }
}
