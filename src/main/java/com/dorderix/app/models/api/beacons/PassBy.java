/*
 * Holds one pass-by record that Gson parses from JSON keys such as "beaconId" and "attendeeEmail",
 * and lets it cross Android component boundaries as a Parcelable. All eleven values are kept as
 * raw strings, including date, trigger and frequency, so no parsing or validation happens in this
 * class. Every getter passes its field through the inherited getStringProperty. writeToParcel and
 * the Parcel constructor must stay in step, field for field.
 */
package com.dorderix.app.models.api.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PassBy extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;

    @SerializedName("date")
    private String mDate;

    @SerializedName("eventId")
    private String mEventId;

    @SerializedName("beaconId")
    private String mBeaconId;

    @SerializedName("beaconName")
    private String mBeaconName;

    @SerializedName("beaconActionId")
    private String mBeaconActionId;

    @SerializedName("beaconActionName")
    private String mBeaconActionName;

    @SerializedName("trigger")
    private String mTrigger;

    @SerializedName("frequency")
    private String mFrequency;

    @SerializedName("attendeeId")
    private String mAttendeeId;

    @SerializedName("attendeeEmail")
    private String mAttendeeEmail;

    public PassBy() {

    }

    public String getId() {
        return getStringProperty(mId);
    }

    public String getDate() {
        return getStringProperty(mDate);
    }

    public String getEventId() {
        return getStringProperty(mEventId);
    }

    public String getBeaconId() {
        return getStringProperty(mBeaconId);
    }

    public String getBeaconName() {
        return getStringProperty(mBeaconName);
    }

    public String getBeaconActionId() {
        return getStringProperty(mBeaconActionId);
    }

    public String getBeaconActionName() {
        return getStringProperty(mBeaconActionName);
    }

    public String getTrigger() {
        return getStringProperty(mTrigger);
    }

    public String getFrequency() {
        return getStringProperty(mFrequency);
    }

    public String getAttendeeId() {
        return getStringProperty(mAttendeeId);
    }

    public String getAttendeeEmail() {
        return getStringProperty(mAttendeeEmail);
    }

    /*******************
     *
     * Parcelable implementation
     *
     *******************/

    @Override
    public int describeContents() {
        // Zero, because the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class state goes first, matching the super(in) call that reads it first in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        // The strings are written in a fixed order and read back by position. Adding, removing or
        // reordering a line here needs the same change in the Parcel constructor, or values land
        // in the wrong fields.
        dest.writeString(this.mId);
        dest.writeString(this.mDate);
        dest.writeString(this.mEventId);
        dest.writeString(this.mBeaconId);
        dest.writeString(this.mBeaconName);
        dest.writeString(this.mBeaconActionId);
        dest.writeString(this.mBeaconActionName);
        dest.writeString(this.mTrigger);
        dest.writeString(this.mFrequency);
        dest.writeString(this.mAttendeeId);
        dest.writeString(this.mAttendeeEmail);
    }

    protected PassBy(Parcel in) {
        // Must run before the field reads so that the parcel position is already past the base
        // class data.
        super(in);
        this.mId = in.readString();
        this.mDate = in.readString();
        this.mEventId = in.readString();
        this.mBeaconId = in.readString();
        this.mBeaconName = in.readString();
        this.mBeaconActionId = in.readString();
        this.mBeaconActionName = in.readString();
        this.mTrigger = in.readString();
        this.mFrequency = in.readString();
        this.mAttendeeId = in.readString();
        this.mAttendeeEmail = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild PassBy instances from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PassBy> CREATOR = new Parcelable.Creator<PassBy>() {
        @Override
        public PassBy createFromParcel(Parcel source) {
            return new PassBy(source);
        }

        @Override
        public PassBy[] newArray(int size) {
            // Lets Parcel allocate typed arrays, whose elements start as null.
            return new PassBy[size];
        }
    };
}
