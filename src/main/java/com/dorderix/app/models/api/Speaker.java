/*
 * Extends the person model with a speaker's highlight flag, CV file, sessions and files, plus a
 * legacy picture field that Gson fills from the key named like the field. Parceling writes the
 * Person data first and then these fields, and the Parcel constructor reads them back in the same
 * order, with the legacy picture last.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Speaker extends Person {

    @SerializedName("isHighlighted")
    private boolean mIsHighlighted;
    @SerializedName("cvFile")
    private String mCvFile;
    @SerializedName("sessions")
    private List<Session> mSessions;
    @SerializedName("files")
    private List<TreeFile> mFiles;

    @Deprecated
    private String picture;

    public Speaker() {
    }


    public boolean isHighlighted() {
        return mIsHighlighted;
    }


    public String getCvFile() {
        return getStringProperty(mCvFile);
    }


    public List<Session> getSessions() {
        return getCollectionProperty(mSessions);
    }


    public List<TreeFile> getFiles() {
        return getCollectionProperty(mFiles);
    }

    // Falls back to the deprecated picture field when no photo URL is set
    @Override
    public String getPhotoUrl() {
        String photoUrl = super.getPhotoUrl();
        // For example, an empty inherited photo URL with picture set returns the picture value; a
        // non-empty inherited URL is returned as is.
        return photoUrl.isEmpty() ? getStringProperty(picture) : photoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByte((byte) (mIsHighlighted ? 1 : 0));
        dest.writeString(mCvFile);
        // Sessions and speakers nest each other, so parceling a speaker also writes each of its
        // sessions with their own speaker lists.
        dest.writeTypedList(mSessions);
        dest.writeTypedList(mFiles);
        //deprecated
        dest.writeString(picture);
    }


    protected Speaker(Parcel in) {
        super(in);

        mIsHighlighted = in.readByte() != 0;
        mCvFile = in.readString();
        mSessions = in.createTypedArrayList(Session.CREATOR);
        mFiles = in.createTypedArrayList(TreeFile.CREATOR);
        //deprecated
        picture = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<Speaker> CREATOR = new Parcelable.Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel source) {
            return new Speaker(source);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }

    };

}
