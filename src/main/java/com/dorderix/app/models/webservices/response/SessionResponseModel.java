/*
 * Specializes ApiResponse for a single Session; the constructor just forwards it to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Session;
import com.dorderix.app.network.request.ApiResponse;

public class SessionResponseModel extends ApiResponse<Session> {

    public SessionResponseModel(Session data){
        super(data);
    }
}
