/*
 * Gson maps the JSON strings here, and "coffeebreak", which has no underscore, binds to
 * COFFEE_BREAK.
 */
package com.dorderix.app.models.enums;

import com.google.gson.annotations.SerializedName;

public enum SessionType {
    @SerializedName("session") SESSION,
    @SerializedName("coffeebreak") COFFEE_BREAK,
    @SerializedName("meal") MEAL,
    @SerializedName("welcome") WELCOME
}
