/*
 * Holds one event session as parsed from JSON through the SerializedName keys, and moves it
 * between Android components as a Parcelable. String and list getters pass the raw fields through
 * the inherited getStringProperty and getCollectionProperty helpers. Bookmark state, description
 * and calendar event id can be changed after parsing. Sessions sort by parsed start time and
 * compare equal by id alone. writeToParcel and the Parcel constructor must list the fields in the
 * same order, after the base class's own data.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.enums.SessionType;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.List;

public class Session extends BaseParcelableDataModel implements Comparable<Session> {

    @SerializedName("id")
    private String mId;
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("endTime")
    private String mEndTime;
    @SerializedName("sessionDate")
    private String mSessionDate;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("hasQuestions")
    private boolean mHasQuestions;
    @SerializedName("room")
    private Room mRoom;
    @SerializedName("name")
    private String mName;
    @SerializedName("image")
    private String mPicture;
    @SerializedName("type")
    private SessionType mType;
    @SerializedName("speakers")
    private List<Speaker> mSpeakers;
    @SerializedName("files")
    private List<TreeFile> mFiles;
    @SerializedName("isBookmarked")
    private boolean mIsBookmarked;
    @SerializedName("googleCalendarEventId")
    private int mGoogleCalendarEventId = -1;
    @SerializedName("hideRoomName")
    private boolean mHideRoomName;


    public Session() {
    }


    public String getId() {
        return getStringProperty(mId);
    }


    public String getStartTime() {
        return getStringProperty(mStartTime);
    }


    public String getEndTime() {
        return getStringProperty(mEndTime);
    }


    public String getSessionDate() {
        return getStringProperty(mSessionDate);
    }


    public String getDescription() {
        return getStringProperty(mDesc);
    }


    public void setDescription(String description) {
        this.mDesc = description;
    }


    public boolean isHasQuestions() {
        return mHasQuestions;
    }


    public Room getRoom() {
        return mRoom;
    }


    public String getName() {
        return getStringProperty(mName);
    }


    public String getPicture() {
        return getStringProperty(mPicture);
    }


    public SessionType getType() {
        return mType;
    }


    public List<Speaker> getSpeakers() {
        return getCollectionProperty(mSpeakers);
    }


    public List<TreeFile> getFiles() {
        return getCollectionProperty(mFiles);
    }


    public boolean isBookmarked() {
        return mIsBookmarked;
    }


    public void setBookmarked(boolean bookmarked) {
        this.mIsBookmarked = bookmarked;
    }


    public int getGoogleCalendarEventId() {
        return mGoogleCalendarEventId;
    }


    public void setGoogleCalendarEventId(int googleCalendarEventId) {
        this.mGoogleCalendarEventId = googleCalendarEventId;
    }

    public boolean hideRoomName() {
        return mHideRoomName;
    }


    /**
     * Orders sessions by start time, earliest first: each start string goes through
     * EventDateFormatter into a Calendar, and this session is compared against the argument. For
     * example, if this starts at 09:00 and the other at 10:00, calendarSecond is before
     * calendarFirst and the result is -1, so this sorts first.
     */
    @Override
    public int compareTo(Session comparedSession) {
        // A null argument counts as equal rather than throwing.
        if (comparedSession == null) {
            return 0;
        }

        Calendar calendarFirst = Calendar.getInstance();
        Calendar calendarSecond = Calendar.getInstance();
        calendarFirst.setTime(EventDateFormatter.getInstance().parseDate(comparedSession.getStartTime()));
        calendarSecond.setTime(EventDateFormatter.getInstance().parseDate(this.getStartTime()));

        // Calendar.equals also checks calendar settings, but both calendars come from getInstance,
        // so here it reduces to the same instant.
        if (calendarSecond.equals(calendarFirst)) {
            return 0;
        }
        return calendarSecond.before(calendarFirst) ? -1 : 1;
    }


    /**
     * Identity is the id alone, so two copies that differ in bookmark state or calendar id still
     * count as the same session; hashCode uses the same field so hash sets and maps agree with
     * this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Session)) {
            return false;
        }

        Session session = (Session) obj;
        return mId.equals(session.mId);
    }


    @Override
    public int hashCode() {
        return mId.hashCode();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(mId);
        dest.writeString(mStartTime);
        dest.writeString(mEndTime);
        dest.writeString(mSessionDate);
        dest.writeString(mDesc);
        dest.writeByte((byte) (mHasQuestions ? 1 : 0));
        dest.writeParcelable(mRoom, flags);
        dest.writeString(mName);
        dest.writeString(mPicture);
        // The enum goes as its ordinal, with -1 for no type; the Parcel constructor maps it back
        // through SessionType.values(), so writer and reader need the same constant order.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        // The constructor reads these lists back with Speaker.CREATOR and TreeFile.CREATOR, in
        // this same order.
        dest.writeTypedList(mSpeakers);
        dest.writeTypedList(mFiles);
        dest.writeByte((byte) (mIsBookmarked ? 1 : 0));
        dest.writeInt(mGoogleCalendarEventId);
        dest.writeByte((byte) (mHideRoomName ? 1 : 0));
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them; booleans come back from single
     * bytes, where any non-zero value means true.
     */
    protected Session(Parcel in) {
        super(in);

        mId = in.readString();
        mStartTime = in.readString();
        mEndTime = in.readString();
        mSessionDate = in.readString();
        mDesc = in.readString();
        mHasQuestions = in.readByte() != 0;
        mRoom = in.readParcelable(Room.class.getClassLoader());
        mName = in.readString();
        mPicture = in.readString();
        int tmpMType = in.readInt();
        mType = tmpMType == -1 ? null : SessionType.values()[tmpMType];
        mSpeakers = in.createTypedArrayList(Speaker.CREATOR);
        mFiles = in.createTypedArrayList(TreeFile.CREATOR);
        mIsBookmarked = in.readByte() != 0;
        mGoogleCalendarEventId = in.readInt();
        mHideRoomName = in.readByte() != 0;
    }


    /**
     * Used by Parcel readers, including Speaker's parcel constructor for its session list, to
     * rebuild sessions.
     */
    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel source) {
            return new Session(source);
        }


        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
