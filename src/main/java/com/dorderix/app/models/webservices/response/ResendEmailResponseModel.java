/*
 * Specializes ApiResponse with a String type argument, forwarding the constructor string to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiResponse;

public class ResendEmailResponseModel extends ApiResponse<String> {
    public ResendEmailResponseModel(String data) {
        super(data);
    }
}
