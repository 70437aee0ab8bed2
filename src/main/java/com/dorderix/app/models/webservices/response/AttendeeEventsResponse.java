/*
 * Specializes ApiResponse with an AttendeeEventsModel type argument; the constructor passes that
 * model straight to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.network.request.ApiResponse;

public class AttendeeEventsResponse extends ApiResponse<AttendeeEventsModel> {

    public AttendeeEventsResponse(AttendeeEventsModel data) {
        super(data);
    }
}
