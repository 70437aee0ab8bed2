/*
 * A Parcelable model for a room with a name and a color string, read by Gson from "name" and
 * "color". getColor turns the stored string into a color int. The fields are parcelled after the
 * parent's, in a fixed order.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class Room extends BaseParcelableDataModel {

    @SerializedName("name")
    private String mName;
    @SerializedName("color")
    private String mColor;

    public Room() {
    }

    public String getName() {
        return getStringProperty(mName);
    }

    /**
     * Adds "#" when the string has none, so "FF0000" becomes "#FF0000" and "#FF0000" stays as it
     * is. The check uses contains, so a "#" anywhere counts. Parsing and the fallback are left to
     * ColorHelper.
     */
    public int getColor() {
        String color = getStringProperty(mColor);
        return ColorHelper.getInstance().parseColorOrDefault(color.contains("#") ? color : "#" + color);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is parent fields, then name, then color; the Parcel constructor reads them
        // back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mName);
        dest.writeString(this.mColor);
    }

    protected Room(Parcel in) {
        super(in);
        this.mName = in.readString();
        this.mColor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds Room through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            return new Room(source);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
