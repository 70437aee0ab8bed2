/*
 * Loads the poll list, loads one poll and submits answers. Each call goes through ApiClient with
 * AuthRequests.buildAuthHeaders and a headers listener that passes response headers to
 * AuthRequests.storeAuthHeaders. The list and the vote use V2 URLs, while the single-poll fetch
 * builds on the plain polls URL.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.webservices.request.PollAnswers;
import com.dorderix.app.models.webservices.response.PollListResponseModel;
import com.dorderix.app.models.webservices.response.PollResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.PollUrls;

import java.util.Map;

public class PollService {
    public static void fetchPolls(Response.Listener<PollListResponseModel> listener, Response.ErrorListener errorListener) {
        ApiClient.get(PollUrls.getPollsUrlV2(), AuthRequests.buildAuthHeaders(), PollListResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    public static void fetchPoll(String pollId, Response.Listener<PollResponseModel> listener, Response.ErrorListener errorListener) {
        // The id is concatenated straight onto getPollsUrl() with no separator or encoding added,
        // so it lands right after whatever that URL ends with, and characters that need URL
        // encoding are sent as they are.
        ApiClient.get(PollUrls.getPollsUrl() + pollId, AuthRequests.buildAuthHeaders(), PollResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    public static void submitPollAnswers(PollAnswers pollAnswers, Response.Listener<PollResponseModel> listener, Response.ErrorListener errorListener) {
        // Serializes pollAnswers as the POST body and parses the reply as a single
        // PollResponseModel rather than a list.
        ApiClient.post(PollUrls.getVoteUrlV2(), AuthRequests.buildAuthHeaders(), pollAnswers, PollResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
