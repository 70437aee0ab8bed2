/*
 * A Gson request body carrying a single message id under "messageId"; it has no getter.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class ReadMessageModel {
    @SerializedName("messageId")
    private final String mMessageId;

    public ReadMessageModel(String messageId) {
        mMessageId = messageId;
    }
}
