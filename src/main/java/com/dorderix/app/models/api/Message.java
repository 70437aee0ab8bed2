/*
 * Represents one message between a sender and a receiver, filled from JSON by Gson and passed
 * between components as a Parcelable. Identity rests on the message id alone: equals and hashCode
 * compare only that field, so list lookups and removals match messages by id whatever their text
 * or flags. String getters route through the base class's getStringProperty, while the read and
 * expanded flags are plain booleans the UI can flip.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class Message extends BaseParcelableDataModel {

    @SerializedName("message")
    private String mMessage;
    @SerializedName("messageDate")
    private String mMessageDate;
    @SerializedName("senderId")
    private String mSenderId;
    @SerializedName("receiverId")
    private String mReceiverId;
    @SerializedName("isRead")
    private boolean mIsRead;
    @SerializedName("messageId")
    private String mMessageId;
    /**
     * This is also a JSON key, so a payload carrying isExpanded sets it; the public constructor
     * starts it collapsed.
     */
    @SerializedName("isExpanded")
    private boolean mIsExpanded;

    /**
     * Leaves the id null and the read flag false, so by equals any two messages built this way are
     * equal, and each hashes to 0.
     */
    public Message(String message, String messageDate, String senderId, String receiverId) {
        mMessage = message;
        mMessageDate = messageDate;
        mSenderId = senderId;
        mReceiverId = receiverId;
        mIsExpanded = false;
    }

    public String getMessage() {
        return getStringProperty(mMessage);
    }

    public String getMessageDate() {
        return getStringProperty(mMessageDate);
    }

    public String getSenderId() {
        return getStringProperty(mSenderId);
    }

    public String getReceiverId() {
        return getStringProperty(mReceiverId);
    }

    public boolean isRead() {
        return mIsRead;
    }

    /**
     * Returns the value just stored, so a caller can set and test in one expression.
     */
    public boolean setIsRead(boolean isRead) {
        mIsRead = isRead;
        return mIsRead;
    }

    public String getMessageId() {
        return getStringProperty(mMessageId);
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpandedState(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;

        Message that = (Message) o;

        return mMessageId != null ? mMessageId.equals(that.mMessageId) : that.mMessageId == null;
    }

    @Override
    public int hashCode() {
        return mMessageId != null ? mMessageId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 or 0, and the id is written last; the parcel
     * constructor must read these in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mMessage);
        dest.writeString(this.mMessageDate);
        dest.writeString(this.mSenderId);
        dest.writeString(this.mReceiverId);
        dest.writeByte(this.mIsRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsExpanded ? (byte) 1 : (byte) 0);
        dest.writeString(this.mMessageId);
    }

    protected Message(Parcel in) {
        super(in);
        this.mMessage = in.readString();
        this.mMessageDate = in.readString();
        this.mSenderId = in.readString();
        this.mReceiverId = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.mIsRead = in.readByte() != 0;
        this.mIsExpanded = in.readByte() != 0;
        this.mMessageId = in.readString();
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
