/*
 * Builds forum endpoint URLs under ApiConfig.getBaseUrl() + "forum" and supplies the "lastId" and
 * "top" key names used alongside them.
 */
package com.dorderix.app.network.urls;

import android.net.Uri;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.network.urls.config.ApiConfig;

public class ForumUrls {

    private static String getForumBaseUrl() {
        return ApiConfig.getBaseUrl() + "forum";
    }

    public static String getAllForumsUrl() {
        return getForumBaseUrl() + "/allForums";
    }

    public static String getAddRequesteeUrl() {
        return getForumBaseUrl() + "/addRequestee";
    }

    /**
     * Each filter is optional: strings that StringUtils.isEmpty reports as empty are left out, and
     * take is left out only when it equals -1, so 0 is still sent. For ("f1", null, 20) the result
     * is ".../forum/messages?forumId=f1&take=20", with the values percent-encoded by Uri.Builder.
     */
    public static String getMessagesUrl(String forumId, String messageIdToStart, int take) {
        Uri.Builder builder = Uri.parse(getForumBaseUrl() + "/messages").buildUpon();
        if (!StringUtils.isEmpty(forumId)) {
            builder.appendQueryParameter("forumId", forumId);
        }
        if (!StringUtils.isEmpty(messageIdToStart)) {
            builder.appendQueryParameter("messageIdToStart", messageIdToStart);
        }
        if (take != -1) {
            builder.appendQueryParameter("take", String.valueOf(take));
        }
        return builder.toString();
    }

    public static String getSendMessageUrl() {
        return getForumBaseUrl() + "/sendMessage";
    }

    public static String getLastIdKey() {
        return "lastId";
    }

    public static String getTopKey() {
        return "top";
    }
}
