/*
 * Person extended with check-in state and unread message and notification counters, filled by Gson
 * or copied from a User. Counters change through setters and increments. Parcelling appends these
 * fields after the Person data written by the superclass.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Attendee model
 */

public class Attendee extends Person {

    @SerializedName("hasCheckedIn")
    private boolean mHasCheckedIn;

    @SerializedName("checkInCode")
    private String mCheckInCode;

    @SerializedName("checkInDate")
    private String mCheckInDate;

    @SerializedName("unreadMessagesCount")
    private int mUnreadMessagesCount;

    @SerializedName("unreadNotificationsCount")
    private int mUnreadNotificationsCount;

    public Attendee() {}

    /**
     * Builds an attendee from the given user's profile data
     *
     * @param user user whose data is copied
     */
    public Attendee(User user) {
        // Copies only the id, name, photo, job and company; check-in is false, the code and date
        // are null (read back as empty strings), and both counters are 0.
        super(user.getId(), user.getName(), user.getPhotoUrl(), user.getJob(), user.getCompany());
    }

    public boolean hasCheckedIn() {
        return mHasCheckedIn;
    }

    public String getCheckInCode() {
        return getStringProperty(mCheckInCode);
    }

    public String getCheckInDate() {
        return getStringProperty(mCheckInDate);
    }

    public int getUnreadMessagesCount() {
        return mUnreadMessagesCount;
    }

    public void setUnreadMessagesCount(int count) {
        // Negative counts are clamped to zero, e.g. -3 is stored as 0.
        mUnreadMessagesCount = (count < 0) ? 0 : count;
    }

    public void incrementUnreadMessagesCount() {
        mUnreadMessagesCount++;
    }

    public int getUnreadNotificationsCount() {
        return mUnreadNotificationsCount;
    }

    public void setUnreadNotificationsCount(int count) {
        // Unlike the messages setter, this stores the given value without clamping.
        mUnreadNotificationsCount = count;
    }

    public void incrementUnreadNotificationsCounter() {
        mUnreadNotificationsCount++;
    }

    //-- Parcel methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Person's fields go first; the parcel constructor reads them first through super(in), so
        // both sides keep one order.
        super.writeToParcel(dest, flags);
        // The boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.mHasCheckedIn ? (byte) 1 : (byte) 0);
        dest.writeString(this.mCheckInCode);
        dest.writeString(this.mCheckInDate);
        dest.writeInt(this.mUnreadMessagesCount);
        dest.writeInt(this.mUnreadNotificationsCount);
    }

    /**
     * Reads check-in flag, code, date, then both counters, in exactly the order writeToParcel
     * wrote them.
     */
    protected Attendee(Parcel in) {
        super(in);
        this.mHasCheckedIn = in.readByte() != 0;
        this.mCheckInCode = in.readString();
        this.mCheckInDate = in.readString();
        this.mUnreadMessagesCount = in.readInt();
        this.mUnreadNotificationsCount = in.readInt();
    }

    public static final Parcelable.Creator<Attendee> CREATOR = new Parcelable.Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel source) {
            return new Attendee(source);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };
}
