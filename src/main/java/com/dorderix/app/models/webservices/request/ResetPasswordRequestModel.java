/*
 * A Gson request body with the token, the email and the new password. The password field is
 * serialized under "newPassword", not "password".
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequestModel {
    @SerializedName("token")
    private final String mToken;
    @SerializedName("email")
    private final String mEmail;
    @SerializedName("newPassword")
    private final String mPassword;

    public ResetPasswordRequestModel(String token, String email, String password) {
        mToken = token;
        mEmail = email;
        mPassword = password;
    }
}
