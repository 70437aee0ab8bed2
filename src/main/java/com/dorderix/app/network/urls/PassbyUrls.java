/*
 * Returns the passby endpoint, ApiConfig.getBaseUrl() plus "passby/".
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class PassbyUrls {

    public static String getPassbyUrl() {
        return ApiConfig.getBaseUrl() + "passby/";
    }
}
