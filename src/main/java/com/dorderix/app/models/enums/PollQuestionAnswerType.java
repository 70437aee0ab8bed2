/*
 * Gson reads the JSON values numeric and textual into these answer kinds.
 */
package com.dorderix.app.models.enums;

import com.google.gson.annotations.SerializedName;

public enum PollQuestionAnswerType {
    @SerializedName("numeric") NUMERIC,
    @SerializedName("textual") TEXTUAL
}
