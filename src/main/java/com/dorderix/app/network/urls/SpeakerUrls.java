/*
 * Returns the speakers endpoint, ApiConfig.getBaseUrl() plus "speakers".
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class SpeakerUrls {

    public static String getSpeakersUrl() {
        return ApiConfig.getBaseUrl() + "speakers";
    }
}
