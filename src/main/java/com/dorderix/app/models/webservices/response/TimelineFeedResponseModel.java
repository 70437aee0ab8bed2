/*
 * Specializes ApiResponse for one TimelineFeed; its single constructor passes the feed to super
 * and nothing else.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.timeline.TimelineFeed;
import com.dorderix.app.network.request.ApiResponse;

public class TimelineFeedResponseModel extends ApiResponse<TimelineFeed> {

    public TimelineFeedResponseModel(TimelineFeed data) {
        super(data);
    }
}
