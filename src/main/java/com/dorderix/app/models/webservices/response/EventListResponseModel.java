/*
 * Specializes ApiResponse with an Event array; the constructor just forwards the array to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Event;
import com.dorderix.app.network.request.ApiResponse;

public class EventListResponseModel extends ApiResponse<Event[]> {

    public EventListResponseModel(Event[] data) {
        super(data);
    }
}
