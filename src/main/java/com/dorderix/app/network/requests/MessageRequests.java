/*
 * Handles messaging: listing threads, loading messages from a URL the caller gives, marking a
 * message read, sending one and deleting one. Each call attaches the stored credentials and saves
 * any auth headers from the response, so a sequence of messaging calls keeps the stored session
 * current. The reads use GET, the read mark and send use POST, and delete uses DELETE with the
 * message as its body.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.webservices.request.ReadMessageModel;
import com.dorderix.app.models.webservices.request.SendMessageModel;
import com.dorderix.app.models.webservices.response.MessageListResponseModel;
import com.dorderix.app.models.webservices.response.MessageResponseModel;
import com.dorderix.app.models.webservices.response.MessageThreadListResponseModel;
import com.dorderix.app.models.webservices.response.MessageWrapperResponseModel;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.MessagingUrls;

import java.util.Map;

public class MessageRequests {

    /**
     * The thread list comes from a fixed MessagingUrls endpoint and is parsed as a
     * MessageThreadListResponseModel.
     */
    public static void getMessageThreads(Response.Listener<MessageThreadListResponseModel> listener, Response.ErrorListener errorListener) {
        //Getting the Endpoint from the Messaging Urls
        String url = MessagingUrls.getThreadsUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Making the Request
        ApiClient.get(url, headers, MessageThreadListResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * url is used exactly as given, with no endpoint lookup, so the caller supplies the full
     * address. Nothing here checks it for null or empty.
     */
    public static void getMessages(String url, Response.Listener<MessageListResponseModel> listener, Response.ErrorListener errorListener) {
        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Making the Request
        ApiClient.get(url, headers, MessageListResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * The ReadMessageModel is posted as the body, and the reply is parsed as a
     * MessageResponseModel.
     */
    public static void markMessageRead(ReadMessageModel requestModel, Response.Listener<MessageResponseModel> listener, Response.ErrorListener error) {
        //Getting the Endpoint from the Messaging Urls
        String url = MessagingUrls.getReadMessageUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Making the Request
        ApiClient.post(url, headers, requestModel, MessageResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * The reply is parsed as a MessageWrapperResponseModel, not the MessageResponseModel used by
     * markMessageRead.
     */
    public static void sendMessage(SendMessageModel requestModel, Response.Listener<MessageWrapperResponseModel> listener, Response.ErrorListener error) {
        //Getting the Endpoint from the Messaging Urls
        String url = MessagingUrls.getSendMessageUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Making the Request
        ApiClient.post(url, headers, requestModel, MessageWrapperResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * requestModel must be non-null. Its message id is read to build the URL before any request is
     * made, so a null Message throws NullPointerException here. The same object is also sent as
     * the DELETE body, and the reply is parsed as the generic ApiResponse.
     */
    public static void deleteMessage(Message requestModel, Response.Listener<ApiResponse> listener, Response.ErrorListener error) {
        //Getting the Endpoint from the Messaging Urls
        String url = MessagingUrls.getDeleteMessageUrl(requestModel.getMessageId());

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        //Making the Request
        ApiClient.delete(url, headers, requestModel, ApiResponse.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }
}
