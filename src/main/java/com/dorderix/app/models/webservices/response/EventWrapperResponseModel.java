/*
 * Specializes ApiResponse with an EventWrapper type argument; its one constructor hands the
 * wrapper unchanged to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.network.request.ApiResponse;

public class EventWrapperResponseModel extends ApiResponse<EventWrapper> {

    public EventWrapperResponseModel(EventWrapper data) {
        super(data);
    }
}
