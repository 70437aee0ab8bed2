/*
 * Specializes ApiResponse with a MessageWrapper type argument; the constructor only hands the
 * wrapper to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.wrapper.MessageWrapper;
import com.dorderix.app.network.request.ApiResponse;

public class MessageWrapperResponseModel extends ApiResponse<MessageWrapper> {
    public MessageWrapperResponseModel(MessageWrapper data) {
        super(data);
    }
}
