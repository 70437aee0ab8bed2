/*
 * A Gson request body that sends a token and an email under "token" and "email".
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class TokenRequestModel {
    @SerializedName("token")
    private final String mToken;
    @SerializedName("email")
    private final String mEmail;

    public TokenRequestModel(String token, String email) {
        mToken = token;
        mEmail = email;
    }
}
