/*
 * Payload holding one notification message in up to three languages, keyed in JSON by the language
 * tags "pt", "pt-BR" and "en". Gson fills the fields, and the getters return them through
 * getStringProperty. The Parcelable methods move the three strings between components in a fixed
 * order.
 */
package com.dorderix.app.models.api.beacons.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class NotificationContentPayload extends BasePayload {

    @SerializedName("pt")
    private String mMessageInPt;

    // The "pt-BR" entry, stored separately from the generic "pt" entry.
    @SerializedName("pt-BR")
    private String mMessageInBr;

    @SerializedName("en")
    private String mMessageInEn;

    public NotificationContentPayload() {

    }

    public String getMessageInPt() {
        return getStringProperty(mMessageInPt);
    }

    public String getMessageInBr() {
        return getStringProperty(mMessageInBr);
    }

    public String getMessageInEn() {
        return getStringProperty(mMessageInEn);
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
        // The write order is pt, pt-BR, en, and it must match the read order in the Parcel
        // constructor. Swapping two lines here would silently swap the languages on the receiving
        // side.
        dest.writeString(this.mMessageInPt);
        dest.writeString(this.mMessageInBr);
        dest.writeString(this.mMessageInEn);
    }

    protected NotificationContentPayload(Parcel in) {
        this.mMessageInPt = in.readString();
        this.mMessageInBr = in.readString();
        this.mMessageInEn = in.readString();
    }

    // Android uses this static CREATOR to rebuild the payload from a Parcel through the protected
    // constructor.
    public static final Parcelable.Creator<NotificationContentPayload> CREATOR = new Parcelable.Creator<NotificationContentPayload>() {
        @Override
        public NotificationContentPayload createFromParcel(Parcel source) {
            return new NotificationContentPayload(source);
        }

        @Override
        public NotificationContentPayload[] newArray(int size) {
            return new NotificationContentPayload[size];
        }
    };
}
