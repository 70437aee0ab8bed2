/*
 * Wraps an integer registration status code, one of four constants, and makes it parcelable so it
 * can be passed between Android components. parseUserStatus turns the code into a readable label.
 * The parcel holds the base class data followed by the code.
 */
package com.dorderix.app.models.api.magic_link;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserStatus extends BaseParcelableDataModel
{
    /**
     * Source-only annotation that marks status parameters. It lists no allowed values, so any int
     * is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status
    { /* ... EMPTY ... */ }

    /**
     * Status codes run from 0 to 3. Any other value is kept as given and parseUserStatus reports
     * it as invalid.
     */
    public static final int NOT_REGISTERED = 0;
    public static final int WITHOUT_PASSWORD = 1;
    public static final int NOT_CONFIRMED = 2;
    public static final int CONFIRMED = 3;

    private int userStatus;

    public UserStatus(@Status int userStatus)
    {
        this.userStatus = userStatus;
    }

    public int getUserStatus()
    {
        return userStatus;
    }

    /**
     * Maps the code to an uppercase label with spaces, so 2 gives "NOT CONFIRMED". An unknown
     * value such as 7 gives "INVALID STATUS: 7".
     */
    public String parseUserStatus()
    {
        switch(this.userStatus)
        {
            case NOT_REGISTERED:
                return "NOT REGISTERED";

            case WITHOUT_PASSWORD:
                return "WITHOUT PASSWORD";

            case NOT_CONFIRMED:
                return "NOT CONFIRMED";

            case CONFIRMED:
                return "CONFIRMED";

            default:
                return "INVALID STATUS: " + userStatus;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the base fields and then the code, which must match the read order in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.userStatus);
    }

    protected UserStatus(Parcel in)
    {
        super(in);
        this.userStatus = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild a UserStatus from a Parcel, which it does through the
     * protected constructor.
     */
    public static final Parcelable.Creator<UserStatus> CREATOR = new Parcelable.Creator<UserStatus>()
    {
        @Override
        public UserStatus createFromParcel(Parcel source)
        {
            return new UserStatus(source);
        }

        @Override
        public UserStatus[] newArray(int size)
        {
            return new UserStatus[size];
        }
    };
}
