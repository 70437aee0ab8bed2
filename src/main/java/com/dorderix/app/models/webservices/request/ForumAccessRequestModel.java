/*
 * A Gson request body carrying only the forum id under "forumId"; it has no getter.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class ForumAccessRequestModel {
    @SerializedName("forumId")
    private final String mForumId;

    public ForumAccessRequestModel(String forumId) {
        mForumId = forumId;
    }
}
