/*
 * Carries extra error data from the API. Gson fills its single field, an Android app URL, from the
 * JSON key androidAppUrl. It is Serializable so it can travel inside a serialized Error.
 */
package com.dorderix.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorData implements Serializable {

    private static final long serialVersionUID = -8546399229217679387L;

    @SerializedName("androidAppUrl")
    private String mAndroidAppUrl;

    public ErrorData() {
    }

    public ErrorData(String androidAppUrl) {
        mAndroidAppUrl = androidAppUrl;
    }

    public String getAndroidAppUrl() {
        return mAndroidAppUrl;
    }

}
