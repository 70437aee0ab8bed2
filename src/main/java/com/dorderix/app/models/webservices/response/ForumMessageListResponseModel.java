/*
 * Specializes ApiResponse with a List of ForumMessage values; its single constructor does nothing
 * but forward that list to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.network.request.ApiResponse;

import java.util.List;

public class ForumMessageListResponseModel extends ApiResponse<List<ForumMessage>> {

    public ForumMessageListResponseModel(List<ForumMessage> data) {
        super(data);
    }
}
