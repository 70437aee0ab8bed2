/*
 * Holds one forum message, filled by Gson from JSON: its id, text, date string and author as an
 * Attendee. The string getters return the fields directly, without getStringProperty, so absent
 * strings stay null. The Attendee travels inside the same Parcel as a nested Parcelable, written
 * last and read last.
 */
package com.dorderix.app.models.api.forums;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.Attendee;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ForumMessage extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;

    @SerializedName("message")
    private String mMessage;

    /**
     * Kept as the raw text of "messageDate"; no date parsing happens in this class.
     */
    @SerializedName("messageDate")
    private String mDate;

    @SerializedName("attendee")
    private Attendee mAttendee;

    public String getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDate() {
        return mDate;
    }

    public Attendee getAttendee() {
        return mAttendee;
    }

    /*******************
     *
     * Parcelable implementation
     *
     *******************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeString(this.mMessage);
        dest.writeString(this.mDate);
        // writeParcelable records the Attendee's class before its contents, so the reading side
        // needs a class loader that can find Attendee.
        dest.writeParcelable(this.mAttendee, flags);
    }

    /**
     * No-argument constructor that Gson uses before filling the fields.
     */
    public ForumMessage() {
    }

    protected ForumMessage(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mMessage = in.readString();
        this.mDate = in.readString();
        // Attendee's class loader resolves the class name stored by writeParcelable. This read
        // must stay last to match the write order.
        this.mAttendee = in.readParcelable(Attendee.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForumMessage> CREATOR = new Parcelable.Creator<ForumMessage>() {
        @Override
        public ForumMessage createFromParcel(Parcel source) {
            return new ForumMessage(source);
        }

        @Override
        public ForumMessage[] newArray(int size) {
            return new ForumMessage[size];
        }
    };
}
