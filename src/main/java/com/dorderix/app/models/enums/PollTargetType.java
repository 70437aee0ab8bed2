/*
 * Gson maps the JSON strings event and session onto these poll targets.
 */
package com.dorderix.app.models.enums;

import com.google.gson.annotations.SerializedName;

public enum PollTargetType{
    @SerializedName("event") EVENT,
    @SerializedName("session") SESSION
}
