/*
 * Gson maps the JSON strings open, closed and hidden onto these question states.
 */
package com.dorderix.app.models.enums;

import com.google.gson.annotations.SerializedName;

public enum PollQuestionStatusType {
    @SerializedName("open") OPEN,
    @SerializedName("closed") CLOSED,
    @SerializedName("hidden") HIDDEN
}
