/*
 * Wraps four forum requests in ForumRequests: listing forums for an attendee, asking to join a
 * forum, loading a page of a forum's messages, and posting a message. Each method passes a success
 * listener and an error listener. On status "200" the listener hands the response's error data to
 * UpdateDialogManager and reports the data; any other status or Volley error is reported as an
 * Error from ErrorMapper. Nothing is kept between calls, so the caller tracks page numbers and
 * merges lists.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.models.webservices.response.ForumMessageListResponseModel;
import com.dorderix.app.models.webservices.response.ForumMessagePostResponseModel;
import com.dorderix.app.models.webservices.response.ForumsListResponseModel;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.ForumRequests;

import java.util.Arrays;
import java.util.List;

public class ForumManager {

    public static ForumManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ForumManager instance = new ForumManager();
    }

    /**
     * Lists the forums for the given attendee id. A null data array becomes an empty array, so
     * onSuccess never receives null from this method.
     */
    public void fetchForums(String attendeeId, final DataCallback<List<Forum>, Error> callback) {
        ForumRequests.getForums(attendeeId, new Response.Listener<ForumsListResponseModel>() {
                    @Override
                    public void onResponse(ForumsListResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
                            Forum[] newForums = (response.data == null) ? new Forum[0] : response.data;
                            // Arrays.asList yields a fixed-size list backed by the array. Adding
                            // or removing items throws UnsupportedOperationException, so callers
                            // that need to change the list must copy it.
                            callback.onSuccess(Arrays.asList(newForums));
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
     * Requests access to the forum. The response body is not read; success is reported as true
     * only for status 200. Every failure goes to onError, so onSuccess never receives false.
     */
    public void joinForum(String forumId, final DataCallback<Boolean, Error> callback) {
        ForumRequests.requestForumAccess(forumId,
                new Response.Listener<StringResponseModel>() {
                    @Override
                    public void onResponse(StringResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
                            callback.onSuccess(true);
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
     * Requests one page of messages for the forum and attendee, passing the page number through
     * unchanged. response.data is forwarded without a null check, so it can reach the callback as
     * null.
     */
    public void fetchForumMessages(String forumId, String attendeeId, int page, final DataCallback<List<ForumMessage>, Error> callback) {
        ForumRequests.getForumMessages(forumId, attendeeId, page,
                new Response.Listener<ForumMessageListResponseModel>() {
                    @Override
                    public void onResponse(ForumMessageListResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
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

    /**
     * Posts the message text to the forum and reports the ForumMessage carried by the response.
     */
    public void postForumMessage(String forumId, String message, final DataCallback<ForumMessage, Error> callback) {
        ForumRequests.postForumMessage(forumId, message,
                new Response.Listener<ForumMessagePostResponseModel>() {
                    @Override
                    public void onResponse(ForumMessagePostResponseModel response) {
                        if (response.statusCode.equalsIgnoreCase("200")) {
                            UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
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
