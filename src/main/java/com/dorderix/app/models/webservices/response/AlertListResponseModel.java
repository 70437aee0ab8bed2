/*
 * Specializes ApiResponse with an Alert array type argument; the constructor only forwards data to
 * super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Alert;
import com.dorderix.app.network.request.ApiResponse;

public class AlertListResponseModel extends ApiResponse<Alert[]> {

    public AlertListResponseModel(Alert[] data) {
        super(data);
    }
}
