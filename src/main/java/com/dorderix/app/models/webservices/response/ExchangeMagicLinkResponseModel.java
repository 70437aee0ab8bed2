/*
 * Specializes ApiErrorResponse with TokenAttendee as type argument and declares no members of its
 * own.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.magic_link.TokenAttendee;
import com.dorderix.app.network.request.ApiErrorResponse;

public class ExchangeMagicLinkResponseModel extends ApiErrorResponse<TokenAttendee> {
}
