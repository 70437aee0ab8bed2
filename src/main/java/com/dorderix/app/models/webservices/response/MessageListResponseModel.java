/*
 * Specializes ApiResponse with a MessageListWrapper type argument; its constructor just hands the
 * wrapper to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.wrapper.MessageListWrapper;
import com.dorderix.app.network.request.ApiResponse;

public class MessageListResponseModel extends ApiResponse<MessageListWrapper> {

    public MessageListResponseModel(MessageListWrapper data) {
        super(data);
    }
}
