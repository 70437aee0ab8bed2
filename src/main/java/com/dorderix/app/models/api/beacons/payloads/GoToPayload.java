/*
 * Payload holding a destination string and an additional-data string, both filled by Gson from
 * JSON and carried through Parcels. Both getters return their fields through getStringProperty.
 * getDestinyMenuType hands that destination string to MenuType.getTypeFromString.
 */
package com.dorderix.app.models.api.beacons.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models.enums.MenuType;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused","WeakerAccess"})
public class GoToPayload extends BasePayload {

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("destiny")
    private String mDestiny;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("additionalData")
    private String mAdditionalData;

    public GoToPayload() {

    }

    public String getDestiny() {
        return getStringProperty(mDestiny);
    }

    // Converts on every call; the result is not cached.
    public MenuType getDestinyMenuType(){
        return MenuType.getTypeFromString(getDestiny());
    }

    public String getAdditionalData() {
        return getStringProperty(mAdditionalData);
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
        // The destination is written before the additional data, and the Parcel constructor reads
        // the two strings back in this same order.
        dest.writeString(this.mDestiny);
        dest.writeString(this.mAdditionalData);
    }

    protected GoToPayload(Parcel in) {
        this.mDestiny = in.readString();
        this.mAdditionalData = in.readString();
    }

    // Android uses this static CREATOR to rebuild a GoToPayload from a Parcel through the
    // protected constructor.
    public static final Parcelable.Creator<GoToPayload> CREATOR = new Parcelable.Creator<GoToPayload>() {
        @Override
        public GoToPayload createFromParcel(Parcel source) {
            return new GoToPayload(source);
        }

        @Override
        public GoToPayload[] newArray(int size) {
            return new GoToPayload[size];
        }
    };
}
