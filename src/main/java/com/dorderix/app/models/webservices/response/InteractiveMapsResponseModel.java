/*
 * Specializes ApiResponse with an InteractiveMap array type argument; the only constructor
 * forwards that array to super unchanged.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.network.request.ApiResponse;

public class InteractiveMapsResponseModel extends ApiResponse<InteractiveMap[]> {

    public InteractiveMapsResponseModel(InteractiveMap[] data) {
        super(data);
    }
}
