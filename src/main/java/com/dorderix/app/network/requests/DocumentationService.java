/*
 * Fetches two documentation pages, one from the terms-and-conditions URL and one from the
 * privacy-policy URL, each optionally localized with a language query parameter. Both requests
 * pass null instead of auth headers, yet their response headers are still handed to
 * AuthRequests.storeAuthHeaders.
 */
package com.dorderix.app.network.requests;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.util.StringUtils;
import com.dorderix.app.models.webservices.response.DocumentationResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.SettingsUrls;

import java.util.Map;

public class DocumentationService {
    public static void fetchDocumentation(String acceptedLanguageTag, Response.Listener<DocumentationResponseModel> listener, Response.ErrorListener errorListener) {
        String url = buildLocalizedUrl(SettingsUrls.getTermsAndConditionsUrl(), acceptedLanguageTag);

        // Passes null where the other services pass AuthRequests.buildAuthHeaders(), so no stored
        // auth values are supplied for this request.
        ApiClient.get(url, null, DocumentationResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    public static void fetchDocumentationPage(String acceptedLanguageTag, Response.Listener<DocumentationResponseModel> listener, Response.ErrorListener errorListener) {
        String url = buildLocalizedUrl(SettingsUrls.getPrivacyPolicyUrl(), acceptedLanguageTag);

        ApiClient.get(url, null, DocumentationResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * Returns baseUrl unchanged when StringUtils.isEmpty reports the tag empty. Otherwise
     * Uri.Builder appends an encoded language parameter, joining it with ? or & as the URL's
     * existing query needs, so tag "en-US" on a URL without a query yields base?language=en-US.
     */
    private static String buildLocalizedUrl(String baseUrl, String acceptedLanguageTag) {
        if (!StringUtils.isEmpty(acceptedLanguageTag)) {
            Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
            uriBuilder.appendQueryParameter("language", acceptedLanguageTag);
            return uriBuilder.build().toString();
        }

        return baseUrl;
    }
}
