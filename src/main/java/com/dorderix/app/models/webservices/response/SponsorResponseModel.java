/*
 * Specializes ApiResponse with an array of SponsorWrapper; the constructor just passes that array
 * to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.wrapper.SponsorWrapper;
import com.dorderix.app.network.request.ApiResponse;

public class SponsorResponseModel extends ApiResponse<SponsorWrapper[]> {

    public SponsorResponseModel(SponsorWrapper[] data) {
        super(data);
    }
}
