package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.blissapplications.android.logging.Logger;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Calendar;

public class MessageThread extends BaseParcelableDataModel implements Comparable<MessageThread> {

    @SerializedName("threadId")
    private String mThreadId;
    @SerializedName("lastMessage")
    private Message mLastMessage;
    @SerializedName("hasUnreadMessages")
    private boolean mHasUnreadMessages;
    @SerializedName("unreadMessages")
    private int mUnreadMessages;
    @SerializedName("attendee")
    private Attendee mAttendee;

    public MessageThread() {
    }

    public String getThreadId() {
        return getStringProperty(mThreadId);
    }

    public Message getLastMessage() {
        return mLastMessage;
    }

    public boolean hasUnreadMessages() {
        return mHasUnreadMessages;
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        mHasUnreadMessages = hasUnreadMessages;
    }

    public Attendee getAttendee() {
        return mAttendee;
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public void setUnreadMessages(int unreadMessagesCount) {
        this.mUnreadMessages = unreadMessagesCount;
    }

    public void setLastMessage(Message lastMessage) {
        this.mLastMessage = lastMessage;
    }

    @Override
    public int compareTo(MessageThread another) {
        if (another == null) return 0;
        Calendar calendar = Calendar.getInstance();
        Calendar calendarAnother = Calendar.getInstance();
        try {
            calendar.setTime(EventDateFormatter.getInstance().getIsoFormat().parse(mLastMessage.getMessageDate()));
            calendarAnother.setTime(EventDateFormatter.getInstance().getIsoFormat().parse(another.getLastMessage().getMessageDate()));
        } catch (ParseException e) {
            Logger.log(AppConstants.ERROR_TAG, e.getMessage());
            return 0;
        }
        return calendar.before(calendarAnother)? -1 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mThreadId);
        dest.writeParcelable(this.mLastMessage, flags);
        dest.writeByte(this.mHasUnreadMessages ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mUnreadMessages);
        dest.writeParcelable(this.mAttendee, flags);
    }

    protected MessageThread(Parcel in) {
        super(in);
        this.mThreadId = in.readString();
        this.mLastMessage = in.readParcelable(Message.class.getClassLoader());
        this.mHasUnreadMessages = in.readByte() != 0;
        this.mUnreadMessages = in.readInt();
        this.mAttendee = in.readParcelable(Attendee.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageThread> CREATOR = new Parcelable.Creator<MessageThread>() {
        @Override
        public MessageThread createFromParcel(Parcel source) {
            return new MessageThread(source);
        }

        @Override
        public MessageThread[] newArray(int size) {
            return new MessageThread[size];
        }
    };
}
