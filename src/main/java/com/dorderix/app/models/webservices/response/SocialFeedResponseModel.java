/*
 * Specializes ApiResponse for one SocialFeed; the constructor does nothing but pass it to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.network.request.ApiResponse;

public class SocialFeedResponseModel extends ApiResponse<SocialFeed>{

    public SocialFeedResponseModel(SocialFeed data){
        super(data);
    }
}
