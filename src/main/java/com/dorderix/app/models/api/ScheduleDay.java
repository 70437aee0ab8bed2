/*
 * Models one day of a schedule with its sessions, filled from JSON by Gson and parcelled with the
 * sessions nested through Session.CREATOR. The calendar getters turn the day string or session
 * times into Calendar values. When there are sessions, the start comes from the first session's
 * start time and the end from the last session's end time, both parsed with the ISO format. With
 * no sessions, the day string is parsed with the date format instead, and the end is that day plus
 * 24 hours. A failed parse returns null rather than throwing.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

public class ScheduleDay extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;
    @SerializedName("day")
    private String mDay;
    @SerializedName("name")
    private String mName;
    @SerializedName("sessions")
    private List<Session> mSessions;

    public ScheduleDay() {
    }

    public String getDay() {
        return getStringProperty(mDay);
    }

    public Calendar getDayCalendar() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(EventDateFormatter.getInstance().getDateFormat().parse(getDay()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public String getName() {
        return getStringProperty(mName);
    }

    public List<Session> getSessions() {
        return getCollectionProperty(mSessions);
    }

    /**
     * Takes the last element by position, so it relies on the order of the list as received, not
     * on comparing times.
     */
    public Session getLastSession() {
        return mSessions.isEmpty()? null : getSessions().get(mSessions.size() - 1);
    }

    public Session getFirstSession() {
        return mSessions.isEmpty()? null : getSessions().get(0);
    }

    /**
     * Supplies the string that getStartDateCalendar parses, which is the first session's start
     * time.
     */
    private String getStartDate() {
        return mSessions.isEmpty()? getDay() : getFirstSession().getStartTime();
    }

    public Calendar getStartDateCalendar() {
        if(mSessions.isEmpty()) {
            return getDayCalendar();
        }

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(EventDateFormatter.getInstance().getIsoFormat().parse(getStartDate()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private String getEndDate() {
        return mSessions.isEmpty()? getDay() : getLastSession().getEndTime();
    }

    /**
     * With no sessions, the parsed day moves 24 hours on. If the day parses to 00:00 on the 3rd,
     * the result is 00:00 on the 4th, and a null from a failed parse passes through unchanged.
     */
    public Calendar getEndDateCalendar() {
        if(mSessions.isEmpty()) {
            Calendar calendar = getDayCalendar();
            if (calendar != null) {
                calendar.add(Calendar.HOUR, 24);
            }
            return calendar;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(EventDateFormatter.getInstance().getIsoFormat().parse(getEndDate()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public String getId() {
        return getStringProperty(mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeString(this.mDay);
        dest.writeString(this.mName);
        dest.writeTypedList(this.mSessions);
    }

    /**
     * Reads in the order writeToParcel writes, after the base-class state.
     */
    protected ScheduleDay(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mDay = in.readString();
        this.mName = in.readString();
        this.mSessions = in.createTypedArrayList(Session.CREATOR);
    }

    public static final Parcelable.Creator<ScheduleDay> CREATOR = new Parcelable.Creator<ScheduleDay>() {
        @Override
        public ScheduleDay createFromParcel(Parcel source) {
            return new ScheduleDay(source);
        }

        @Override
        public ScheduleDay[] newArray(int size) {
            return new ScheduleDay[size];
        }
    };

}
