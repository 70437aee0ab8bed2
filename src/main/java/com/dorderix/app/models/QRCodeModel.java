/*
 * Holds a single code string, which Gson maps to the JSON key "code".
 */
package com.dorderix.app.models;

import com.google.gson.annotations.SerializedName;

public class QRCodeModel {
    @SerializedName("code")
    private String mCode;

    public QRCodeModel(String mCode) {
        this.mCode = mCode;
    }
}
