/*
 * Returns the interactive map endpoint, ApiConfig.getBaseUrl() plus "interactiveMap".
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class InteractiveMapUrls {

    public static String getInteractiveMapUrl() {
        return ApiConfig.getBaseUrl() + "interactiveMap";
    }
}
