/*
 * Reads, creates, likes, unlikes, deletes and replies to social feed posts through ApiClient.
 * Every request carries AuthRequests.buildAuthHeaders and routes its response headers to
 * AuthRequests.storeAuthHeaders, whether through an anonymous class, a method reference or a
 * lambda. Reads page with a last-id cursor. Writes send the SocialFeed or request object as the
 * body to URLs built from the post id.
 */
package com.dorderix.app.network.requests;

import android.net.Uri;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.util.StringUtils;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.webservices.request.SocialFeedRequest;
import com.dorderix.app.models.webservices.response.SocialFeedListResponseModel;
import com.dorderix.app.models.webservices.response.SocialFeedResponseModel;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.SocialFeedUrls;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SocialFeedService {

    /**
     * since is the id cursor. When StringUtils.isEmpty reports it empty, no cursor parameter is
     * added. Otherwise it is sent under SocialFeedUrls.getLastIdKey(), ahead of the page-size
     * parameter.
     */
    public static void fetchSocialFeed(String since, Response.Listener<SocialFeedListResponseModel> listener, Response.ErrorListener errorListener) {
        Uri.Builder uriBuilder = Uri.parse(SocialFeedUrls.getSocialFeedUrl()).buildUpon();

        if(!StringUtils.isEmpty(since)) {
            uriBuilder.appendQueryParameter(SocialFeedUrls.getLastIdKey(), since);
        }

        // The page size is fixed at 12 here; unlike TimelineService, no count is passed in.
        uriBuilder.appendQueryParameter(SocialFeedUrls.getTopKey(), String.valueOf(12));


        ApiClient.get(uriBuilder.build().toString(), AuthRequests.buildAuthHeaders(), SocialFeedListResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    public static void postSocialFeed(SocialFeedRequest socialFeedRequest, List<Pair<String, File>> fileList, Response.Listener<SocialFeedResponseModel> listener, Response.ErrorListener errorListener) {
        // Creates a post with a multipart PUT, not a POST, sending socialFeedRequest together with
        // the files in fileList.
        ApiClient.putMultipart(SocialFeedUrls.getSocialFeedUrl(), AuthRequests.buildAuthHeaders(), socialFeedRequest, fileList, SocialFeedResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    public static void toggleSocialFeedVote(SocialFeed socialFeed, Response.Listener<SocialFeedResponseModel> listener, Response.ErrorListener errorListener) {
        // Adds a like when the user has not voted yet, otherwise removes it
        if(!socialFeed.hasUserVote()) {
            // Both branches target the same likes URL for the post id with the SocialFeed as the
            // body. Only the verb differs: PUT adds the like and DELETE removes it.
            ApiClient.put(SocialFeedUrls.getLikesUrl(socialFeed.getId()), AuthRequests.buildAuthHeaders(), socialFeed, SocialFeedResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
                @Override
                public void onResponse(Map<String, String> headers) {
                    AuthRequests.storeAuthHeaders(headers);
                }
            });
        }else {
            ApiClient.delete(SocialFeedUrls.getLikesUrl(socialFeed.getId()), AuthRequests.buildAuthHeaders(), socialFeed, SocialFeedResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
                @Override
                public void onResponse(Map<String, String> headers) {
                    AuthRequests.storeAuthHeaders(headers);
                }
            });
        }
    }

    public static void deleteSocialFeed(SocialFeed socialFeed, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        // Deletes the post at its post URL and parses the reply as a generic ApiResponse rather
        // than a SocialFeedResponseModel. AuthRequests::storeAuthHeaders is the same headers
        // listener the other calls spell out by hand.
        ApiClient.delete(SocialFeedUrls.getPostUrl(socialFeed.getId()), AuthRequests.buildAuthHeaders(), socialFeed, ApiResponse.class, listener, errorListener, AuthRequests::storeAuthHeaders);
    }

    public static void sendSocialFeedReply(SocialFeed socialFeed, String caption, Response.Listener<SocialFeedResponseModel> listener, Response.ErrorListener errorListener) {
        // The reply text goes to getCaptionUrl along with the post id, so it travels in the URL,
        // while the body carries the SocialFeed.
        ApiClient.put(SocialFeedUrls.getCaptionUrl(socialFeed.getId(), caption), AuthRequests.buildAuthHeaders(), socialFeed, SocialFeedResponseModel.class, listener, errorListener, headers -> AuthRequests.storeAuthHeaders(headers));
    }
}
