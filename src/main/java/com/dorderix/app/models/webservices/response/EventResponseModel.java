/*
 * Specializes ApiResponse for a single Event; the constructor passes that event straight to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Event;
import com.dorderix.app.network.request.ApiResponse;

public class EventResponseModel extends ApiResponse<Event> {

    public EventResponseModel(Event data) {
        super(data);
    }
}
