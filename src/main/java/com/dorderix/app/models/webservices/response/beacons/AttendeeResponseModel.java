/*
 * Typed API response whose payload is an array of attendees, passed unchanged to the ApiResponse
 * constructor.
 */
package com.dorderix.app.models.webservices.response.beacons;

import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.models.api.Attendee;

public class AttendeeResponseModel extends ApiResponse<Attendee[]>
{
    public AttendeeResponseModel(Attendee[] data)
    {
        super(data);
    }
}
