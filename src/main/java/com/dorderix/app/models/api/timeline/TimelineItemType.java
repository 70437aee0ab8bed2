/*
 * Kinds of timeline entries, mapped by Gson from the JSON name given on each constant.
 * TimelineFeedItem parcels them by ordinal, so their order matters.
 */
package com.dorderix.app.models.api.timeline;

import com.google.gson.annotations.SerializedName;

public enum TimelineItemType {
    @SerializedName("alerts")
    ALERT,
    @SerializedName("filebox")
    FILEBOX,
    @SerializedName("polls")
    POLL,
    @SerializedName("newsFeed")
    EVENT_POST,
    @SerializedName("socialFeed")
    USER_POST,
    @SerializedName("bookmarks")
    BOOKMARKS;
}
