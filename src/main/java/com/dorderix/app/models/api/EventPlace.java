/*
 * A place belonging to an event: text fields, coordinates kept as strings and an optional Room.
 * Gson fills it from JSON, and it is passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the same six fields in the same order. Neither of them touches the
 * base class's parcel data, so the two stay in step.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class EventPlace
        extends BaseParcelableDataModel {

    public static final Parcelable.Creator<EventPlace> CREATOR = new Parcelable.Creator<EventPlace>() {
        @Override
        public EventPlace createFromParcel(Parcel in) {
            return new EventPlace(in);
        }

        @Override
        public EventPlace[] newArray(int size) {
            return new EventPlace[size];
        }
    };

    @SerializedName("id")
    private String mId;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("title")
    private String mTitle;

    /**
     * Kept as text, as received; getLatitude and getLongitude return the strings without parsing
     * them.
     */
    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("longitude")
    private String mLongitude;

    @SerializedName("room")
    private Room mRoom;

    public String getDescription() {
        return getStringProperty(mDescription);
    }

    public String getTitle() {
        return getStringProperty(mTitle);
    }

    public String getLatitude() {
        return getStringProperty(mLatitude);
    }

    public String getLongitude() {
        return getStringProperty(mLongitude);
    }

    /**
     * Returned as stored, without base-class wrapping, so it may be null.
     */
    public Room getRoom() {
        return mRoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mDescription);
        dest.writeString(this.mTitle);
        dest.writeString(this.mLatitude);
        dest.writeString(this.mLongitude);
        // The nested Room is written as a Parcelable. It is read back with Room's class loader so
        // Android can find its CREATOR.
        dest.writeParcelable(this.mRoom, 0);
    }

    public EventPlace() {
    }

    protected EventPlace(Parcel in) {
        this.mId = in.readString();
        this.mDescription = in.readString();
        this.mTitle = in.readString();
        this.mLatitude = in.readString();
        this.mLongitude = in.readString();
        this.mRoom = in.readParcelable(Room.class.getClassLoader());
    }

}
