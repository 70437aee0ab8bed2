/*
 * Specializes ApiResponse for a single Documentation value; its only constructor passes that value
 * straight to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Documentation;
import com.dorderix.app.network.request.ApiResponse;

public class DocumentationResponseModel extends ApiResponse<Documentation> {

    public DocumentationResponseModel(Documentation data) {
        super(data);
    }
}
