/*
 * Specializes ApiResponse with a Poll array; the constructor just forwards the array to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Poll;
import com.dorderix.app.network.request.ApiResponse;

public class PollListResponseModel extends ApiResponse<Poll[]> {

    public PollListResponseModel(Poll[] data) {
        super(data);
    }
}
