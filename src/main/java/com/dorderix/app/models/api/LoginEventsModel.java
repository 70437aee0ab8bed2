/*
 * Holds the user and event list that arrive together, filled from JSON by Gson through the
 * @SerializedName keys and carried between Android components as a Parcelable. The parcel
 * constructor reads the base-class state, then the user, then the events, in the same order
 * writeToParcel writes them.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginEventsModel extends BaseParcelableDataModel {

    @SerializedName("user")
    private Attendee mUser;
    @SerializedName("events")
    private List<Event> mEvents;

    /**
     * Reads in the exact order writeToParcel writes, so a new field must be added at the same
     * position in both methods.
     */
    protected LoginEventsModel(Parcel parcel) {
        super(parcel);
        mUser = parcel.readParcelable(Attendee.class.getClassLoader());
        mEvents = parcel.createTypedArrayList(Event.CREATOR);
    }

    public static final Parcelable.Creator<LoginEventsModel> CREATOR = new Parcelable.Creator<LoginEventsModel>() {
        @Override
        public LoginEventsModel createFromParcel(Parcel in) {
            return new LoginEventsModel(in);
        }

        @Override
        public LoginEventsModel[] newArray(int size) {
            return new LoginEventsModel[size];
        }
    };

    public LoginEventsModel(Attendee user, List<Event> events) {
        mUser = user;
        mEvents = events;
    }

    public Attendee getUser() {
        return mUser;
    }

    public void setUser(Attendee user) {
        mUser = user;
    }

    /**
     * Returns through the base class's getCollectionProperty rather than handing out the field
     * directly.
     */
    public List<Event> getEvents() {
        return getCollectionProperty(mEvents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mUser, flags);
        dest.writeTypedList(mEvents);
    }
}
