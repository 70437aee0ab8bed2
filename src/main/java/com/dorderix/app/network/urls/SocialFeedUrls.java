/*
 * Builds social feed URLs below ApiConfig.getBaseUrl() + "socialFeed", inserting post ids as path
 * segments, and supplies the "lastId" and "top" key names.
 */
package com.dorderix.app.network.urls;

import android.net.Uri;

import com.dorderix.app.network.urls.config.ApiConfig;

public class SocialFeedUrls {

    public static String getSocialFeedUrl() {
        return ApiConfig.getBaseUrl() + "socialFeed";
    }

    public static String getLikesUrl(String postId) {
        return getSocialFeedUrl() + "/" + postId + "/likes";
    }

    public static String getPostUrl(String postId) {
        return getSocialFeedUrl() + "/" + postId;
    }

    /**
     * Only the caption is encoded with Uri.encode, and the id is inserted as given, so ("5", "hi
     * there") yields ".../socialFeed?id=5&caption=hi%20there".
     */
    public static String getCaptionUrl(String id, String caption) {
        return getSocialFeedUrl() + "?id=" + id + "&caption=" + Uri.encode(caption);
    }

    public static String getLastIdKey() {
        return "lastId";
    }

    public static String getTopKey() {
        return "top";
    }

}
