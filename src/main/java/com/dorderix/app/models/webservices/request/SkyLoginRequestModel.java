/*
 * A Gson request body that sends the email, event id and code under "email", "eventId" and "code".
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class SkyLoginRequestModel {
    @SerializedName("email")
    private final String mEmail;
    @SerializedName("eventId")
    private final String mEventId;
    @SerializedName("code")
    private final String mCode;

    public SkyLoginRequestModel(String email, String eventId, String code) {
        mEmail = email;
        mEventId = eventId;
        mCode = code;
    }
}
