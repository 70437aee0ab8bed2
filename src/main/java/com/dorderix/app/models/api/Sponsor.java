/*
 * Carries one sponsor's id, name, description, image and site as parsed from JSON, with only the
 * site changeable afterward, and passes it between Android components as a Parcelable.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class Sponsor extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("image")
    private String mImage;
    @SerializedName("site")
    private String mSite;


    public String getId() {
        return getStringProperty(mId);
    }


    public String getName() {
        return getStringProperty(mName);
    }


    public String getDescription() {
        return getStringProperty(mDescription);
    }


    public String getImage() {
        return getStringProperty(mImage);
    }


    public String getSite() {
        return getStringProperty(mSite);
    }


    public void setSite(String site) {
        mSite = site;
    }


    public Sponsor() {
    }


    /**
     * Writes the base class data first, then the five strings; the Parcel constructor below reads
     * them in the same order, so any new field must go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mImage);
        dest.writeString(mSite);
    }


    /**
     * Strings written as null come back as null here; the getters then route them through
     * getStringProperty.
     */
    protected Sponsor(Parcel in) {
        super(in);

        mId = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mImage = in.readString();
        mSite = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<Sponsor> CREATOR = new Parcelable.Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel source) {
            return new Sponsor(source);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }

    };

}
