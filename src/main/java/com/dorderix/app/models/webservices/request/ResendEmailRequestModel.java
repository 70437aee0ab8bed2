/*
 * A Gson request body carrying one email under "email"; it is set once.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class ResendEmailRequestModel {
    @SerializedName("email")
    private final String mEmail;

    public ResendEmailRequestModel(String email) {
        mEmail = email;
    }
}
