/*
 * One row of an event selection list, made of an AdapterType that says which kind of row it is, a
 * title and an optional Event. writeToParcel and the Parcel constructor carry the base data first,
 * then the type, the title and the event, in that order.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.enums.AdapterType;
import com.google.gson.annotations.SerializedName;

public class EventSelect
        extends BaseParcelableDataModel {

    @SerializedName("adapterType")
    private AdapterType mAdapterType;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("event")
    private Event mEvent;

    /**
     * Arguments are stored as given, and a null adapterType or event is kept.
     */
    public EventSelect(AdapterType adapterType, String mTitle, Event mEvent) {
        this.mEvent = mEvent;
        this.mTitle = mTitle;
        this.mAdapterType = adapterType;
    }

    public Event getEvent() {
        return mEvent;
    }

    /**
     * Returns the AdapterType passed in, which can be null.
     */
    public AdapterType getRowType() {
        return mAdapterType;
    }

    public String getTitle() {
        return getStringProperty(mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // -1 stands for a null AdapterType, and the constructor maps it back. Other values are
        // ordinals into AdapterType.values().
        dest.writeInt(this.mAdapterType == null ? -1 : this.mAdapterType.ordinal());
        dest.writeString(this.mTitle);
        // The nested Event is parceled with the same flags and read back with Event's class
        // loader.
        dest.writeParcelable(this.mEvent, flags);
    }

    protected EventSelect(Parcel in) {
        super(in);
        int tmpMAdapterType = in.readInt();
        this.mAdapterType = tmpMAdapterType == -1 ? null : AdapterType.values()[tmpMAdapterType];
        this.mTitle = in.readString();
        this.mEvent = in.readParcelable(Event.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventSelect> CREATOR = new Parcelable.Creator<EventSelect>() {
        @Override
        public EventSelect createFromParcel(Parcel source) {
            return new EventSelect(source);
        }

        @Override
        public EventSelect[] newArray(int size) {
            return new EventSelect[size];
        }
    };
}
