/*
 * Specializes ApiResponse for a single Poll; the constructor just passes it on to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Poll;
import com.dorderix.app.network.request.ApiResponse;

public class PollResponseModel extends ApiResponse<Poll> {

    public PollResponseModel(Poll data) {
        super(data);
    }
}
