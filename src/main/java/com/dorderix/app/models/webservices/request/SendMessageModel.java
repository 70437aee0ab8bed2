/*
 * A Gson request body for a message: the text, its date, and the sender and receiver ids under
 * matching keys. The date is a string passed on exactly as given, with no formatting here.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class SendMessageModel {
    @SerializedName("message")
    private final String mMessage;
    @SerializedName("messageDate")
    private final String mMessageDate;
    @SerializedName("senderId")
    private final String mSenderId;
    @SerializedName("receiverId")
    private final String mReceiverId;

    public SendMessageModel(String message, String messageDate, String senderId, String receiverId) {
        mMessage = message;
        mMessageDate = messageDate;
        mSenderId = senderId;
        mReceiverId = receiverId;
    }
}
