/*
 * Typed API response carrying a single PassBy payload, passed unchanged to the ApiResponse base
 * constructor.
 */
package com.dorderix.app.models.webservices.response.beacons;

import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.models.api.beacons.PassBy;

public class PassByResponseModel extends ApiResponse<PassBy>
{
    public PassByResponseModel(PassBy data)
    {
        super(data);
    }
}
