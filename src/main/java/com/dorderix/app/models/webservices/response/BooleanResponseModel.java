/*
 * Specializes ApiResponse with a Boolean type argument, forwarding the constructor value to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiResponse;

public class BooleanResponseModel extends ApiResponse<Boolean> {

    public BooleanResponseModel(Boolean data) {
        super(data);
    }
}
