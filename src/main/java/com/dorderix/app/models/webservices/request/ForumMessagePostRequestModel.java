/*
 * A Gson request body that sends the forum id as "forumId" and the text as "message"; both are
 * fixed at construction.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class ForumMessagePostRequestModel {
    @SerializedName("forumId")
    private final String mForumId;
    @SerializedName("message")
    private final String mMessage;

    public ForumMessagePostRequestModel(String forumId, String message) {
        mForumId = forumId;
        mMessage = message;
    }
}
