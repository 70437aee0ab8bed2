/*
 * Connects messaging to MessageRequests: it lists message threads, loads a page of messages in a
 * thread, marks a message as read, and sends a message. Each method registers a success listener
 * that checks for status "200" and an error listener that maps Volley failures through
 * ErrorMapper; other statuses are mapped from the status string. Every method except sendMessage
 * also hands the response's error data to UpdateDialogManager on success. No results are stored
 * here; each call reports only through its own callback.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.models.webservices.request.ReadMessageModel;
import com.dorderix.app.models.webservices.request.SendMessageModel;
import com.dorderix.app.models.webservices.response.MessageListResponseModel;
import com.dorderix.app.models.webservices.response.MessageResponseModel;
import com.dorderix.app.models.webservices.response.MessageThreadListResponseModel;
import com.dorderix.app.models.webservices.response.MessageWrapperResponseModel;
import com.dorderix.app.models.wrapper.MessageListWrapper;
import com.dorderix.app.models.wrapper.MessageWrapper;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.MessageRequests;
import com.dorderix.app.network.urls.MessagingUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageManager {

    /**
     * Returns the shared instance. The holder class creates it lazily on the first call.
     */
    public static MessageManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final MessageManager instance = new MessageManager();
    }

    /**
     * Lists the message threads. A null data array yields a new empty ArrayList, while a present
     * array is wrapped by Arrays.asList. The returned list is therefore resizable only when it is
     * empty.
     */
    public void fetchMessageThreads(final DataCallback<List<MessageThread>, Error> callback) {
        MessageRequests.getMessageThreads(
                new Response.Listener<MessageThreadListResponseModel>() {
                    @Override
                    public void onResponse(MessageThreadListResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
                            List<MessageThread> threads = response.data != null ? Arrays.asList(response.data) : new ArrayList<MessageThread>();
                            callback.onSuccess(threads);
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

    /**
     * The request URL is built here by MessagingUrls from the thread id, attendee id and page. The
     * resulting MessageListWrapper is forwarded unchanged and may be null if the response has no
     * data.
     */
    public void fetchMessages(String threadId, String attendeeId, int page, final DataCallback<MessageListWrapper, Error> callback) {
        MessageRequests.getMessages(MessagingUrls.getThreadMessagesUrl(threadId, attendeeId, page),
                new Response.Listener<MessageListResponseModel>() {
                    @Override
                    public void onResponse(MessageListResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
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
     * Wraps the id in a ReadMessageModel for MessageRequests.markMessageRead and reports the
     * Message carried by the response.
     */
    public void readMessage(String messageId, final DataCallback<Message, Error> callback) {
        MessageRequests.markMessageRead(new ReadMessageModel(messageId),
                new Response.Listener<MessageResponseModel>() {
                    @Override
                    public void onResponse(MessageResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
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
     * Sends the prepared model and reports the response's MessageWrapper. Unlike the other methods
     * in this class, it does not pass error data to UpdateDialogManager.
     */
    public void sendMessage(SendMessageModel model, final DataCallback<MessageWrapper, Error> callback) {
        MessageRequests.sendMessage(model,
                new Response.Listener<MessageWrapperResponseModel>() {
                    @Override
                    public void onResponse(MessageWrapperResponseModel response) {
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
