/*
 * Gson model holding the documentation text from the body key; getBody returns it as received,
 * possibly null.
 */
package com.dorderix.app.models.api;

import com.google.gson.annotations.SerializedName;

/**
 * Documentation model class
 */

public class Documentation {

    /**
     * Documentation body
     */
    @SerializedName("body")
    private String mBody;

    public String getBody() {
        return mBody;
    }

}
