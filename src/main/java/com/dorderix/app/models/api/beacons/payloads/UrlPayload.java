/*
 * Payload carrying a single URL string from the JSON key "url", made parcelable so it can be
 * passed between Android components.
 */
package com.dorderix.app.models.api.beacons.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class UrlPayload extends BasePayload {

    @SerializedName("url")
    private String mUrl;

    public UrlPayload() {

    }

    // Returns the field as parsed, without the getStringProperty step the other payload getters
    // use, so a missing "url" key yields null.
    public String getUrl() {
        return mUrl;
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
        dest.writeString(this.mUrl);
    }

    // Reads back the one string that writeToParcel writes.
    protected UrlPayload(Parcel in) {
        this.mUrl = in.readString();
    }

    public static final Parcelable.Creator<UrlPayload> CREATOR = new Parcelable.Creator<UrlPayload>() {
        @Override
        public UrlPayload createFromParcel(Parcel source) {
            return new UrlPayload(source);
        }

        @Override
        public UrlPayload[] newArray(int size) {
            return new UrlPayload[size];
        }
    };
}
