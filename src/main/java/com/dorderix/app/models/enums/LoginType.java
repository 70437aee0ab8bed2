/*
 * Login method chosen, parsed by Gson from "email", "magicLink" or "none".
 */
package com.dorderix.app.models.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum LoginType implements Serializable {

    @SerializedName("email")
    EMAIL,

    @SerializedName("magicLink")
    MAGIC_LINK,

    @SerializedName("none")
    NONE;
}
