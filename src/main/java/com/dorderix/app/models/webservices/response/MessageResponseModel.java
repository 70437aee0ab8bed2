/*
 * Specializes ApiResponse for a single Message; the constructor only forwards it to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.Message;
import com.dorderix.app.network.request.ApiResponse;

public class MessageResponseModel extends ApiResponse<Message> {

    public MessageResponseModel(Message data) {
        super(data);
    }
}
