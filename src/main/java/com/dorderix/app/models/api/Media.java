/*
 * A Parcelable model holding one media URL, read by Gson from "mediaUrl"; the parent's fields are
 * parcelled before the URL.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class Media extends BaseParcelableDataModel {

    @SerializedName("mediaUrl")
    private String mMediaUrl;

    public Media() {
    }

    public String getMediaUrl() {
        // Returns the field through the base class's getStringProperty, not raw.
        return getStringProperty(mMediaUrl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first and the URL last; the Parcel constructor must read in this same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mMediaUrl);
    }

    protected Media(Parcel in) {
        super(in);
        this.mMediaUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild Media from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
