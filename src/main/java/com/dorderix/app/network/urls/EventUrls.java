/*
 * Builds event endpoint URLs from ApiConfig.getBaseUrl(); the lookup by code reuses the
 * user-events path.
 */
package com.dorderix.app.network.urls;

import android.net.Uri;

import com.dorderix.app.network.urls.config.ApiConfig;

public class EventUrls {

    public static String getUserEventsUrl() {
        return ApiConfig.getBaseUrl() + "event/userEvents";
    }

    public static String getEventUrl() {
        return ApiConfig.getBaseUrl() + "event";
    }

    /**
     * The code is percent-encoded into the query, so "AB 1" gives
     * ".../event/userEvents?code=AB%201".
     */
    public static String getEventByCodeUrl(String code) {
        Uri.Builder builder = Uri.parse(getUserEventsUrl()).buildUpon();
        builder.appendQueryParameter("code", code);
        return builder.toString();
    }
}
