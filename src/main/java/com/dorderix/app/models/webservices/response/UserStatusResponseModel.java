/*
 * Specializes ApiErrorResponse with an Integer type argument and adds no members.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiErrorResponse;

public class UserStatusResponseModel extends ApiErrorResponse<Integer> {
}
