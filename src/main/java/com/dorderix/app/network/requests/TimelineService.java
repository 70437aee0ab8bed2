/*
 * Pages through two feeds, the news feed and the timeline, each by an optional id cursor and an
 * item count. The public methods fix the count at 20 and delegate to private builders. These add
 * the query parameters, register TimelineItemDeserializer for TimelineFeedItem on a fresh Gson,
 * and pass that Gson to ApiClient.get. Response headers go to AuthRequests.storeAuthHeaders as in
 * the other services.
 */
package com.dorderix.app.network.requests;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.util.StringUtils;
import com.dorderix.app.models.api._deserializer.TimelineItemDeserializer;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.webservices.response.TimelineFeedResponseModel;
import com.dorderix.app.models.webservices.response.TimelineNewsFeedResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.NewsfeedUrls;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class TimelineService {
    public static void fetchNewsFeed(String lastId, Response.Listener<TimelineNewsFeedResponseModel> listener, Response.ErrorListener errorListener) {
        requestNewsFeed(lastId, 20, listener, errorListener);
    }

    /**
     * An empty lastId omits the cursor. So lastId "abc" yields two parameters, the last-id key and
     * then the top key, while an empty lastId yields only the top key.
     */
    private static void requestNewsFeed(String lastId, final int numRequestItems, final Response.Listener<TimelineNewsFeedResponseModel> listener, Response.ErrorListener errorListener) {
        Uri.Builder uriBuilder = Uri.parse(NewsfeedUrls.getNewsfeedUrl()).buildUpon();
        if(!StringUtils.isEmpty(lastId)) {
            uriBuilder.appendQueryParameter(NewsfeedUrls.getLastIdKey(), lastId);
        }
        // A count of 0 falls back to 20, so requestNewsFeed(id, 0, ...) asks for the same page
        // size as fetchNewsFeed.
        uriBuilder.appendQueryParameter(NewsfeedUrls.getTopKey(), String.valueOf(numRequestItems == 0 ? 20 : numRequestItems));

        // A new GsonBuilder is made per request. The registered adapter makes TimelineFeedItem
        // values in the response go through TimelineItemDeserializer rather than Gson's default
        // handling.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(TimelineFeedItem.class, new TimelineItemDeserializer());
        ApiClient.get(uriBuilder.build().toString(), AuthRequests.buildAuthHeaders(), TimelineNewsFeedResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        }, gsonBuilder.create());
    }

    public static void fetchTimeline(String before, Response.Listener<TimelineFeedResponseModel> listener, Response.ErrorListener errorListener) {
        requestTimeline(before, 20, listener, errorListener);
    }

    /**
     * Mirrors requestNewsFeed, but uses the timeline URL, a before cursor and a count key in place
     * of the last-id and top keys. A count of 0 likewise falls back to 20.
     */
    private static void requestTimeline(String before, final int numRequestItems, final Response.Listener<TimelineFeedResponseModel> listener, Response.ErrorListener errorListener) {
        Uri.Builder uriBuilder = Uri.parse(NewsfeedUrls.getTimelineUrl()).buildUpon();
        if(!StringUtils.isEmpty(before)) {
            uriBuilder.appendQueryParameter(NewsfeedUrls.getBeforeKey(), before);
        }
        uriBuilder.appendQueryParameter(NewsfeedUrls.getCountKey(), String.valueOf(numRequestItems == 0 ? 20 : numRequestItems));

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(TimelineFeedItem.class, new TimelineItemDeserializer());
        ApiClient.get(uriBuilder.build().toString(), AuthRequests.buildAuthHeaders(), TimelineFeedResponseModel.class, listener, errorListener, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                AuthRequests.storeAuthHeaders(headers);
            }
        }, gsonBuilder.create());
    }
}
