/*
 * Specializes ApiResponse with Void, whose only possible value is null, forwarded to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiResponse;

public class VoidResponseModel extends ApiResponse<Void> {

    public VoidResponseModel(Void data) {
        super(data);
    }
}
