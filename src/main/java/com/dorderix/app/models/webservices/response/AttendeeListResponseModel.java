/*
 * Specializes ApiResponse with an Attendee array; the only constructor forwards the array to
 * super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.network.request.ApiResponse;

public class AttendeeListResponseModel extends ApiResponse<Attendee[]> {

    public AttendeeListResponseModel(Attendee[] data) {
        super(data);
    }
}
