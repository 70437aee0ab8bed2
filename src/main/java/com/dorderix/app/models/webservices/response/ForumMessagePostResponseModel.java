/*
 * Specializes ApiResponse for one ForumMessage; the constructor does nothing beyond passing the
 * message to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.network.request.ApiResponse;

public class ForumMessagePostResponseModel extends ApiResponse<ForumMessage> {

    public ForumMessagePostResponseModel(ForumMessage data) {
        super(data);
    }
}
