/*
 * A Gson request body for registering a device for push. It sends the platform, token and device
 * id under "platform", "token" and "deviceId", all fixed at construction.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class RegisterDeviceTokenRequestModel {
    @SerializedName("platform")
    private final String mPlatform;
    @SerializedName("token")
    private final String mToken;
    @SerializedName("deviceId")
    private final String mDeviceId;

    public RegisterDeviceTokenRequestModel(String platform, String token, String deviceId) {
        mPlatform = platform;
        mToken = token;
        mDeviceId = deviceId;
    }
}
