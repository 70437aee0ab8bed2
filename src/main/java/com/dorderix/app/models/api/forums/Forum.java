/*
 * Models a forum parsed by Gson: id, name, type, participant count and two membership flags.
 * Identity rests on the id alone, because equals and hashCode ignore every other field. Forums can
 * therefore be looked up or deduplicated in collections by id. Only the requestee flag has a
 * setter. The Parcelable code writes the enum as an ordinal and the booleans as bytes, and the
 * Parcel constructor decodes them in the same order.
 */
package com.dorderix.app.models.api.forums;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Forum extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    /**
     * Gson maps the JSON string to a ForumType constant by the constant's name.
     */
    @SerializedName("type")
    private ForumType mType;

    @SerializedName("numParticipants")
    private int mParticipantsCount;

    @SerializedName("isRequestee")
    private boolean mIsRequestee;

    @SerializedName("isParticipant")
    private boolean mIsParticipant;

    public Forum() {

    }

    public String getId() {
        return getStringProperty(mId);
    }

    public String getName() {
        return getStringProperty(mName);
    }

    public ForumType getType() {
        return mType;
    }

    public int getParticipantsCount() {
        return mParticipantsCount;
    }

    public boolean isRequestee() {
        return mIsRequestee;
    }

    public boolean isParticipant() {
        return mIsParticipant;
    }

    /**
     * This is the only mutator, and it changes the flag on this object alone.
     */
    public void setRequestee(boolean mIsRequestee) {
        this.mIsRequestee = mIsRequestee;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Forum)) return false;

        Forum forum = (Forum) o;

        // True when both ids are null or both are equal strings. For example, two forums with id
        // "7" but different names are equal.
        return !(mId != null ? !mId.equals(forum.mId) : forum.mId != null);

    }

    @Override
    public int hashCode() {
        // Hashes only the id, using 0 for a null id, so it stays consistent with equals.
        return mId != null ? mId.hashCode() : 0;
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
        dest.writeString(this.mName);
        // A null type is written as -1 and any other type as its ordinal, so REQUEST is written as
        // 1; the Parcel constructor maps -1 back to null.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeInt(this.mParticipantsCount);
        // Booleans are written as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.mIsRequestee ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsParticipant ? (byte) 1 : (byte) 0);
    }

    protected Forum(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mName = in.readString();
        int tmpMType = in.readInt();
        // Indexes ForumType.values() by the stored ordinal, so parcels depend on ForumType keeping
        // its constant order.
        this.mType = tmpMType == -1 ? null : ForumType.values()[tmpMType];
        this.mParticipantsCount = in.readInt();
        this.mIsRequestee = in.readByte() != 0;
        this.mIsParticipant = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Forum> CREATOR = new Parcelable.Creator<Forum>() {
        @Override
        public Forum createFromParcel(Parcel source) {
            return new Forum(source);
        }

        @Override
        public Forum[] newArray(int size) {
            return new Forum[size];
        }
    };
}
