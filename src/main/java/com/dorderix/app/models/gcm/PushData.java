/*
 * The Gson target for a push message's "data" value: a type string plus nested arguments. The type
 * and args getters return the raw fields, which may be null when a key is absent. The Args getters
 * go through BaseDataModel's getStringProperty.
 */
package com.dorderix.app.models.gcm;

import com.dorderix.app.models._base.BaseDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * Content of the "data" value of a push message
 */
public class PushData {

    @SerializedName("type")
    private String mType;
    @SerializedName("args")
    private Args mArgs;

    public String getType() {
        return mType;
    }

    public Args getArgs() {
        return mArgs;
    }

    /**
     * Holds the ids carried by a push: "eventId", "userId", "messageId" and "notificationId".
     */
    public static class Args extends BaseDataModel {
        @SerializedName("eventId")
        private String mEventId;
        @SerializedName("userId")
        private String mUserId;
        @SerializedName("messageId")
        private String mMessageId;
        @SerializedName("notificationId")
        private String mNotificationId;

        public String getEventId() {
            return getStringProperty(mEventId);
        }

        public String getUserId() {
            return getStringProperty(mUserId);
        }

        public String getMessageId() {
            return getStringProperty(mMessageId);
        }

        public String getNotificationId() {
            return getStringProperty(mNotificationId);
        }
    }
}
