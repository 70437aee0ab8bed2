/*
 * Builds poll endpoint URLs; the V2 variants take the plain URL and add the query parameter v=2.0
 * through Uri.Builder.
 */
package com.dorderix.app.network.urls;

import android.net.Uri;

import com.dorderix.app.network.urls.config.ApiConfig;

public class PollUrls {

    public static String getPollsUrl() {
        return ApiConfig.getBaseUrl() + "polls/";
    }

    /**
     * API version 2.0
     */
    public static String getPollsUrlV2() {
        // Parsing keeps the trailing slash of the base, so the result is ".../polls/?v=2.0".
        Uri.Builder builder = Uri.parse(getPollsUrl()).buildUpon();
        builder.appendQueryParameter("v", "2.0");
        return builder.toString();
    }

    public static String getVoteUrl() {
        return getPollsUrl() + "vote";
    }

    /**
     * API version 2.0
     */
    public static String getVoteUrlV2() {
        // Gives ".../polls/vote?v=2.0", since the vote path has no trailing slash.
        Uri.Builder builder = Uri.parse(getVoteUrl()).buildUpon();
        builder.appendQueryParameter("v", "2.0");
        return builder.toString();
    }
}
