/*
 * A Gson request body that sends the email and password under "email" and "password"; it has no
 * getters.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class RegisterMagicLinkRequestModel {
    @SerializedName("email")
    private final String mEmail;
    @SerializedName("password")
    private final String mPassword;

    public RegisterMagicLinkRequestModel(String email, String password) {
        mEmail = email;
        mPassword = password;
    }
}
