/*
 * Gson maps the JSON strings alert, message and none onto these constants.
 */
package com.dorderix.app.models.enums;

import com.google.gson.annotations.SerializedName;

public enum NotificationType {
    @SerializedName("alert") ALERT,
    @SerializedName("message") MESSAGE,
    @SerializedName("none") NONE
}
