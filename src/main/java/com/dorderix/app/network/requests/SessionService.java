/*
 * Posts a question for a session. The SessionQuestion object is the body and auth headers come
 * from AuthRequests.buildAuthHeaders. The parsed SessionResponseModel reaches listener, and the
 * response headers go to AuthRequests.storeAuthHeaders so the stored auth values follow the latest
 * reply.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.request.SessionQuestion;
import com.dorderix.app.models.webservices.response.SessionResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.SessionQuestionUrls;

import java.util.Map;

public class SessionService {
    public static void sendSessionQuestion(SessionQuestion question, Response.Listener<SessionResponseModel> listener, Response.ErrorListener errorListener) {
        ApiClient.post(SessionQuestionUrls.getSessionQuestionsUrl(), AuthRequests.buildAuthHeaders(), question, SessionResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
