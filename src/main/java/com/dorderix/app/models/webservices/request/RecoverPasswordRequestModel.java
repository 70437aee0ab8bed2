/*
 * A Gson request body carrying only the email under "email"; the value is set once.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class RecoverPasswordRequestModel {
    @SerializedName("email")
    private final String mEmail;

    public RecoverPasswordRequestModel(String email) {
        mEmail = email;
    }
}
