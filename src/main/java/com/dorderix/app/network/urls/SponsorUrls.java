/*
 * Returns the sponsors endpoint, ApiConfig.getBaseUrl() plus "sponsors".
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class SponsorUrls {

    public static String getSponsorsUrl() {
        return ApiConfig.getBaseUrl() + "sponsors";
    }
}
