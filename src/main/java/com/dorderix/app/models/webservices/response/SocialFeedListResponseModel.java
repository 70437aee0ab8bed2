/*
 * Specializes ApiResponse with a SocialFeed array; the only constructor forwards that array to
 * super unchanged.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.network.request.ApiResponse;

public class SocialFeedListResponseModel extends ApiResponse<SocialFeed[]> {

    public SocialFeedListResponseModel(SocialFeed[] data) {
        super(data);
    }
}
