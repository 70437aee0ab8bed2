/*
 * Builds messaging endpoint URLs under ApiConfig.getBaseUrl() + "messaging/", with thread messages
 * paged by optional query parameters.
 */
package com.dorderix.app.network.urls;

import android.net.Uri;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.network.urls.config.ApiConfig;

public class MessagingUrls {

    /**
     * Uses the same rules as the forum messages URL: empty strings and a take of -1 are omitted.
     * For (null, "m9", 50) the result is
     * ".../messaging/threadMessages?messageIdToStart=m9&take=50", with the values encoded by
     * Uri.Builder.
     */
    public static String getThreadMessagesUrl(String threadId, String messageIdToStart, int take) {
        Uri.Builder builder = Uri.parse(getThreadMessagesBaseUrl()).buildUpon();
        if (!StringUtils.isEmpty(threadId)) {
            builder.appendQueryParameter("threadId", threadId);
        }
        if (!StringUtils.isEmpty(messageIdToStart)) {
            builder.appendQueryParameter("messageIdToStart", messageIdToStart);
        }
        if (take != -1) {
            builder.appendQueryParameter("take", String.valueOf(take));
        }
        return builder.toString();
    }

    public static String getThreadsUrl() {
        return ApiConfig.getBaseUrl() + "messaging/threads";
    }

    public static String getThreadMessagesBaseUrl() {
        return ApiConfig.getBaseUrl() + "messaging/threadMessages";
    }

    public static String getSendMessageUrl() {
        return ApiConfig.getBaseUrl() + "messaging/sendMessage";
    }

    public static String getReadMessageUrl() {
        return ApiConfig.getBaseUrl() + "messaging/readMessage";
    }

    /**
     * The id is concatenated as given, without encoding, so "7" gives
     * ".../messaging/deleteMessage?id=7" and null gives "id=null".
     */
    public static String getDeleteMessageUrl(String messageId) {
        return ApiConfig.getBaseUrl() + "messaging/deleteMessage?id=" + messageId;
    }
}
