/*
 * A Gson request body carrying the post caption under "caption".
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class SocialFeedRequest {
    @SerializedName("caption")
    private final String mCaption;

    public SocialFeedRequest(String caption) {
        mCaption = caption;
    }
}
