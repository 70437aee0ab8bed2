/*
 * Groups an event id with a list of sessions and moves them between JSON field names and Android
 * parcels. The two public constructors build it in memory, the Parcel constructor rebuilds it
 * through CREATOR, and the getters return both values through base-class helpers. The parcel holds
 * the base-class state first, then the id, then the session list, and reading must follow that
 * same order.
 */
package com.dorderix.app.models.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.Session;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookmarksWrapper extends BaseParcelableDataModel
{
    public BookmarksWrapper(String eventId)
    {
        this(eventId, new ArrayList<Session>());
    }

    public BookmarksWrapper(String eventId, List<Session> sessions)
    {
        mEventId = eventId;
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // show up here; a null list makes the ArrayList constructor throw NullPointerException.
        mSessions = new ArrayList<>(sessions);
    }

    public String getEventId()
    {
        return getStringProperty(mEventId);
    }

    public List<Session> getBookmarks()
    {
        return getCollectionProperty(mSessions);
    }

    /*
     * Fields
     * **********************************************************************************************
     */

    @SerializedName("eventId")
    private String mEventId;

    @SerializedName("sessions")
    private List<Session> mSessions;

    /*
     * Implement Parcelable
     * **********************************************************************************************
     */

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeString(this.mEventId);
        dest.writeTypedList(this.mSessions);
    }

    protected BookmarksWrapper(Parcel in)
    {
        super(in);

        this.mEventId = in.readString();
        // Sessions are rebuilt with Session.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        this.mSessions = in.createTypedArrayList(Session.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<BookmarksWrapper> CREATOR = new Parcelable.Creator<BookmarksWrapper>() {
        @Override
        public BookmarksWrapper createFromParcel(Parcel source)
        {
            return new BookmarksWrapper(source);
        }

        @Override
        public BookmarksWrapper[] newArray(int size)
        {
            return new BookmarksWrapper[size];
        }
    };
}
