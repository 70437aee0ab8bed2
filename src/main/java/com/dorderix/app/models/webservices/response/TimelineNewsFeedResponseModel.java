/*
 * Specializes ApiResponse with a List of NewsFeed items; the only constructor forwards that list
 * to super unchanged.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.network.request.ApiResponse;

import java.util.List;

public class TimelineNewsFeedResponseModel extends ApiResponse<List<NewsFeed>> {

    public TimelineNewsFeedResponseModel(List<NewsFeed> data) {
        super(data);
    }
}
