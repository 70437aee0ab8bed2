/*
 * Specializes ApiResponse with a String type argument; the constructor forwards it to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.network.request.ApiResponse;

public class StringResponseModel extends ApiResponse<String> {

    public StringResponseModel(String data) {
        super(data);
    }
}
