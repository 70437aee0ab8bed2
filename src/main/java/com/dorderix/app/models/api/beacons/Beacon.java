/*
 * Beacon model from JSON holding the identity fields uuid, major and minor, a display name and
 * description, the event id, and the list of actions to run. Getters route strings and the list
 * through the base helpers, and getUuid parses the stored string into a UUID. Equality compares
 * the action list and the uuid string. The Parcelable form writes each action with Action's own
 * parcel code.
 */
package com.dorderix.app.models.api.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class Beacon extends BaseParcelableDataModel {

    @SerializedName("actions") private List<Action> mActions;
    @SerializedName("name") private String mName;
    @SerializedName("uuid") private String mUuid;
    @SerializedName("major") private int mMajor;
    @SerializedName("minor") private int mMinor;
    @SerializedName("description") private String mDescription;
    @SerializedName("eventId") private String mEventId;

    public Beacon() {}

    /**
     * Does not set mEventId; that comes only from JSON or a parcel.
     */
    public Beacon(List<Action> actions, String name, String uuid, int major, int minor, String description) {
        mActions = actions;
        mName = name;
        mUuid = uuid;
        mMajor = major;
        mMinor = minor;
        mDescription = description;
    }

    public List<Action> getActions() {
        return getCollectionProperty(mActions);
    }

    public String getName() { return getStringProperty(mName); }

    public UUID getUuid() {
        // UUID.fromString throws IllegalArgumentException when the stored string is not in UUID
        // form.
        return UUID.fromString(getStringProperty(mUuid));
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public String getDescription() {
        return getStringProperty(mDescription);
    }

    public String getEventId() {
        return getStringProperty(mEventId);
    }


    // Equatable

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Beacon)) return false;

        Beacon beacon = (Beacon) o;

        // major and minor are left out, so beacons sharing a uuid and an equal action list compare
        // equal even with different major or minor; the list comparison uses Action.equals, hence
        // only action ids.
        if (mActions != null ? !mActions.equals(beacon.mActions) : beacon.mActions != null) return false;
        return mUuid != null ? mUuid.equals(beacon.mUuid) : beacon.mUuid == null;
    }

    @Override
    public int hashCode() {
        int result = mActions != null ? mActions.hashCode() : 0;
        // Built from the same two fields as equals, so equal beacons share a hash.
        result = 31 * result + (mUuid != null ? mUuid.hashCode() : 0);
        return result;
    }




    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each action goes through Action.writeToParcel, and the constructor rebuilds the list
        // with Action.CREATOR; the remaining fields follow in the order the constructor reads
        // them.
        dest.writeTypedList(this.mActions);
        dest.writeString(this.mName);
        dest.writeString(this.mUuid);
        dest.writeInt(this.mMajor);
        dest.writeInt(this.mMinor);
        dest.writeString(this.mDescription);
        dest.writeString(this.mEventId);
    }

    protected Beacon(Parcel in) {
        super(in);
        this.mActions = in.createTypedArrayList(Action.CREATOR);
        this.mName = in.readString();
        this.mUuid = in.readString();
        this.mMajor = in.readInt();
        this.mMinor = in.readInt();
        this.mDescription = in.readString();
        this.mEventId = in.readString();
    }

    public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel source) {
            return new Beacon(source);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };
}
