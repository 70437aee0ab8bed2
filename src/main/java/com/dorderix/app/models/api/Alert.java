/*
 * Alert received from the server with an id, a message and a creation date. Getters turn null
 * fields into empty strings. Equality and hashing use the message and date only. The alert can be
 * sent through a Parcel with its three strings in a fixed order.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class Alert extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mAlertId;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("creationDate")
    private String mCreationDate;

    /**
     * Leaves the id null, so getId returns an empty string until the alert is read from JSON or a
     * parcel.
     */
    public Alert(String message, String creationDate) {
        this.mMessage = message;
        this.mCreationDate = creationDate;
    }

    public String getId() {
        return getStringProperty(mAlertId);
    }

    public String getMessage() {
        return getStringProperty(mMessage);
    }

    public String getCreationDate() {
        return getStringProperty(mCreationDate);
    }

    /**
     * The id is ignored: two alerts with different ids but the same message and creation date are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Alert)) return false;

        Alert alert = (Alert) o;

        if (mMessage != null ? !mMessage.equals(alert.mMessage) : alert.mMessage != null)
            return false;
        return mCreationDate != null ? mCreationDate.equals(alert.mCreationDate) : alert.mCreationDate == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so equal alerts hash alike; a null field adds 0, e.g.
        // a null message and a date with hash 5 give 31*0+5 = 5.
        int result = mMessage != null ? mMessage.hashCode() : 0;
        result = 31 * result + (mCreationDate != null ? mCreationDate.hashCode() : 0);
        return result;
    }

    //-- Parcel methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order id, message, date must match the reads in the parcel constructor below.
        dest.writeString(this.mAlertId);
        dest.writeString(this.mMessage);
        dest.writeString(this.mCreationDate);
    }

    protected Alert(Parcel in) {
        super(in);
        this.mAlertId = in.readString();
        this.mMessage = in.readString();
        this.mCreationDate = in.readString();
    }

    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel source) {
            return new Alert(source);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
