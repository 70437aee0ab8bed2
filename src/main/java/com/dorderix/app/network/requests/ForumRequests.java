/*
 * Covers forum traffic: a paged forum list, a forum access request, a paged message list and
 * posting a message. The list call builds its own query string, fixes the page size at 12, adds
 * the last id when one is given, and parses forum types with a custom deserializer. All four calls
 * send the stored credentials. Only the two GET calls save auth headers from the response; the PUT
 * and POST pass null as the header callback.
 */
package com.dorderix.app.network.requests;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.models.api._deserializer.ForumTypesDeserializer;
import com.dorderix.app.models.api.forums.ForumType;
import com.dorderix.app.models.webservices.request.ForumAccessRequestModel;
import com.dorderix.app.models.webservices.request.ForumMessagePostRequestModel;
import com.dorderix.app.models.webservices.response.ForumMessageListResponseModel;
import com.dorderix.app.models.webservices.response.ForumMessagePostResponseModel;
import com.dorderix.app.models.webservices.response.ForumsListResponseModel;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.ForumUrls;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class ForumRequests {

    /**
     * lastId is sent as the last-id query parameter, and null or empty leaves it out. Example:
     * lastId "" gives only the page-size parameter set to 12, while a non-empty id adds the
     * last-id parameter before it. Uri.Builder encodes both values when appending them.
     */
    public static void getForums(String lastId, Response.Listener<ForumsListResponseModel> listener, Response.ErrorListener errorListener){
        //The url
        String forumsUrl = ForumUrls.getAllForumsUrl();

        //Adding our parameters
        Uri.Builder uriBuilder = Uri.parse(forumsUrl).buildUpon();
        //Adding the last id param
        if(!StringUtils.isNullOrEmpty(lastId))
            uriBuilder.appendQueryParameter(ForumUrls.getLastIdKey(), lastId);
        //Adding the page size
        uriBuilder.appendQueryParameter(ForumUrls.getTopKey(), String.valueOf(12));

        //The URI with parameters
        String url = uriBuilder.build().toString();

        //We are going to create our own Gson Builder to register the deserializers
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // ForumType values in the response are read by ForumTypesDeserializer instead of Gson's
        // default mapping.
        gsonBuilder.registerTypeAdapter(ForumType.class, new ForumTypesDeserializer()); //Deserializing the forum types

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        // The Gson built above goes last, after the header callback.
        ApiClient.get(url, headers, ForumsListResponseModel.class, listener, errorListener,
                new GsonRequest.NetworkResponseHeadersListener() {
                    @Override
                    public void onResponse(Map<String, String> headers) {
                        //Saving Auth Headers
                        AuthRequests.storeAuthHeaders(headers);
                    }
                }, gsonBuilder.create());
    }

    /**
     * The forum id travels in a ForumAccessRequestModel body sent with PUT. With a null header
     * callback, credentials returned on this response are not saved.
     */
    public static void requestForumAccess(String forumId, Response.Listener<StringResponseModel> listener, Response.ErrorListener errorListener) {
        //Getting the Endpoint
        String url = ForumUrls.getAddRequesteeUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Building the body
        ForumAccessRequestModel body = new ForumAccessRequestModel(forumId);

        ApiClient.put(url, headers, body, StringResponseModel.class, listener, errorListener, null);
    }

    /**
     * Unlike getForums, the paging values lastId and limit are handed to ForumUrls to place in the
     * URL. No custom Gson is used.
     */
    public static void getForumMessages(String forumUid, String lastId, int limit, Response.Listener<ForumMessageListResponseModel> listener, Response.ErrorListener errorListener){
        //Getting the Endpoint
        String url = ForumUrls.getMessagesUrl(forumUid, lastId, limit);

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        // Responses here do save returned auth headers, unlike the forum PUT and POST.
        ApiClient.get(url, headers, ForumMessageListResponseModel.class, listener, errorListener,
                new GsonRequest.NetworkResponseHeadersListener() {
                    @Override
                    public void onResponse(Map<String, String> headers) {
                        //Saving Auth Headers
                        AuthRequests.storeAuthHeaders(headers);
                    }
                });
    }

    /**
     * Sends the forum id and text as one ForumMessagePostRequestModel in a POST. As with
     * requestForumAccess, response auth headers are not stored.
     */
    public static void postForumMessage(String forumId, String message, Response.Listener<ForumMessagePostResponseModel> listener, Response.ErrorListener errorListener) {
        //Getting the Endpoint
        String url = ForumUrls.getSendMessageUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Building the body
        ForumMessagePostRequestModel body = new ForumMessagePostRequestModel(forumId, message);

        ApiClient.post(url, headers, body, ForumMessagePostResponseModel.class, listener, errorListener, null);
    }
}
