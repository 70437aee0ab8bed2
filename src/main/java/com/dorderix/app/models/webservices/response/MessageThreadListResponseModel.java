/*
 * Specializes ApiResponse with a MessageThread array; the one constructor simply forwards that
 * array to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.network.request.ApiResponse;

public class MessageThreadListResponseModel extends ApiResponse<MessageThread[]> {

    public MessageThreadListResponseModel(MessageThread[] data) {
        super(data);
    }
}
