/*
 * Returns the notifications base with a trailing slash, which AuthUrls extends to build the
 * device-token URL.
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class NotificationUrls {

    public static String getNotificationsUrl() {
        return ApiConfig.getBaseUrl() + "notifications/";
    }
}
