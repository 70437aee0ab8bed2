/*
 * Returns the filebox endpoint, ApiConfig.getBaseUrl() plus "filebox", which FileboxApi requests.
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class FileboxUrls {

    public static String getFileboxUrl() {
        return ApiConfig.getBaseUrl() + "filebox";
    }
}
