package com.dorderix.app.helpers;

public class UrlUtils {

    /**
     * Add HTTP on the URL if missing
     */
    public static String ensureHttpPrefix(String url) {
        if (!hasHttpScheme(url)) {
            return "http://" + url;
        }
        return url;
    }

    // region PRIVATE

    private static boolean hasHttpScheme(String url) {
        return url.contains("http://") || url.contains("https://");
    }
    //endregion
}
