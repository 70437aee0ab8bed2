/*
 * Holds a user id and token pair that Gson fills from the userId and userToken keys; isValid tells
 * callers whether both parts are usable.
 */
package com.dorderix.app.models;

import com.blissapplications.android.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Custom user auth class
 */
public class UserServerAuth {

    @SerializedName("userId")
    private String mUserId;

    @SerializedName("userToken")
    private String mUserToken;

    public UserServerAuth(String userId, String userToken) {
        this.mUserId = userId;
        this.mUserToken = userToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * True only when StringUtils reports neither the id nor the token as null or empty, so a pair
     * missing either part is invalid.
     */
    public boolean isValid() {
        return !StringUtils.isNullOrEmpty(mUserId) && !StringUtils.isNullOrEmpty(mUserToken);
    }

}
