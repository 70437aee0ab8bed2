/*
 * Specializes ApiErrorResponse with Attendee as type argument and adds no members of its own.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.network.request.ApiErrorResponse;

public class AttendeeResponseModel extends ApiErrorResponse<Attendee> {
}
