/*
 * Returns the newsfeed and timeline endpoints from ApiConfig.getBaseUrl() and the key names
 * "lastId", "top", "before" and "count"; the first two match the keys ForumUrls and SocialFeedUrls
 * return.
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class NewsfeedUrls {

    public static String getNewsfeedUrl() {
        return ApiConfig.getBaseUrl() + "newsfeed";
    }

    public static String getTimelineUrl() {
        return ApiConfig.getBaseUrl() + "timeline";
    }

    public static String getLastIdKey() {
        return "lastId";
    }

    public static String getTopKey() {
        return "top";
    }

    public static String getBeforeKey() {
        return "before";
    }

    public static String getCountKey() {
        return "count";
    }
}
