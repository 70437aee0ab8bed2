/*
 * Events of an attendee's app group as returned by the server: the group's event count, whether it
 * has an event with a code, and the event list. Gson fills the fields directly. The model can also
 * pass through a Parcel.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AttendeeEventsModel extends BaseParcelableDataModel {
    @SerializedName("appGroupNumberOfEvents")
    int numberOfEvents;

    @SerializedName("appGroupHasEventWithCode")
    boolean hasEventWithCode;

    @SerializedName("events")
    List<Event> events;

    public int getNumberOfEvents() {
        return numberOfEvents;
    }

    public boolean hasEventWithCode() {
        return hasEventWithCode;
    }

    /**
     * Unlike the base helper, stores the new empty list in the field, so items added to the
     * returned list stay in the model.
     */
    public List<Event> getEvents() {
        if(events == null)
            events = new ArrayList<>();
        return events;
    }

    //-- Parcel methods

    public AttendeeEventsModel() { }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.numberOfEvents);
        dest.writeByte(this.hasEventWithCode ? (byte) 1 : (byte) 0);
        // A null list is written as a null marker, and createTypedArrayList then returns null;
        // getEvents later turns that into an empty list.
        dest.writeTypedList(this.events);
    }

    /**
     * Reads count, flag, then list in the order written above; Event must provide a matching
     * CREATOR.
     */
    protected AttendeeEventsModel(Parcel in) {
        super(in);
        this.numberOfEvents = in.readInt();
        this.hasEventWithCode = in.readByte() != 0;
        this.events = in.createTypedArrayList(Event.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AttendeeEventsModel> CREATOR = new Parcelable.Creator<AttendeeEventsModel>() {
        @Override
        public AttendeeEventsModel createFromParcel(Parcel source) {
            return new AttendeeEventsModel(source);
        }

        @Override
        public AttendeeEventsModel[] newArray(int size) {
            return new AttendeeEventsModel[size];
        }
    };
}
