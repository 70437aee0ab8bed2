/*
 * An Attendee that also carries an authentication token, read from the "AuthToken" JSON key and
 * written into parcels after the Attendee fields.
 */
package com.dorderix.app.models.api.magic_link;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models.api.Attendee;
import com.google.gson.annotations.SerializedName;

public class TokenAttendee extends Attendee
{
    public TokenAttendee()
    {
        super();
    }

    @SerializedName("AuthToken")
    private String authToken;

    public String getAuthToken()
    {
        return authToken;
    }

    public void setAuthToken(String token)
    {
        this.authToken = token;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The base fields are written first and the token last. The Parcel constructor reads in
        // this same order, so any new field must take the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeString(this.authToken);
    }

    protected TokenAttendee(Parcel in)
    {
        super(in);
        // Reads the token after the base fields, mirroring the order in writeToParcel.
        this.authToken = in.readString();

    }

    /**
     * Android uses CREATOR to rebuild a TokenAttendee from a Parcel, which it does through the
     * protected constructor.
     */
    public static final Parcelable.Creator<TokenAttendee> CREATOR = new Parcelable.Creator<TokenAttendee>()
    {
        @Override
        public TokenAttendee createFromParcel(Parcel source)
        {
            return new TokenAttendee(source);
        }

        @Override
        public TokenAttendee[] newArray(int size)
        {
            return new TokenAttendee[size];
        }
    };


}
