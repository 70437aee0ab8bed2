/*
 * Specializes ApiResponse with a Speaker array; the constructor only forwards that array to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.network.request.ApiResponse;

public class SpeakerListResponseModel extends ApiResponse<Speaker[]> {

    public SpeakerListResponseModel(Speaker[] data) {
        super(data);
    }
}
