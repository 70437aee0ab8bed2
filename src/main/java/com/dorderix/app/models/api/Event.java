/*
 * Holds one event as mapped by Gson from the API's JSON keys, and moves it between Android
 * components as a Parcelable. Most getters pass string and list fields through the base class's
 * getStringProperty and getCollectionProperty. getFirstSessionStartDate and getLastSessionEndDate
 * scan the schedule days for the earliest session start and the latest session end, and fall back
 * to the event's own start and end dates when no day has sessions. writeToParcel and the Parcel
 * constructor handle the base class's part first, then the same fields in the same order, so a new
 * field must go into both at the same position. Equality and hashing depend only on the id.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.beacons.Beacon;
import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.enums.AppTheme;
import com.dorderix.app.models.enums.EventPermission;
import com.dorderix.app.models.wrapper.SponsorWrapper;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class Event extends BaseParcelableDataModel {

	/**
	 * Values for homepageContent; hasTimelineEvent compares against FEED, so only a stored value
	 * of 1 makes it return true.
	 */
	private static final int DEFAULT = 0;
	private static final int FEED = 1;

	/**
	 * Android looks up this static CREATOR field to rebuild an Event from a Parcel;
	 * createFromParcel hands the parcel to the protected constructor, which reads the fields back
	 * in the order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
		@Override
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		@Override
		public Event[] newArray(int size) {
			return new Event[size];
		}
	};

	@SerializedName("id")
	private String mId;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("subTitle")
	private String mSubTitle;

	@SerializedName("timezoneId")
	private String mTimezoneId;

	/**
	 * IANA zone ID that the session date scans apply to their Calendars.
	 */
	@SerializedName("timezoneIANAId")
	private String mTimezoneIANAId;

	@SerializedName("gMapsLat")
	private String mGMapsLat;

	@SerializedName("gMapsLong")
	private String mGMapsLong;

	@SerializedName("coverImage")
	private String mCoverImage;

	@SerializedName("backgroundImage")
	private String mBackgroundImage;

	@SerializedName("mapImage")
	private String mMapImage;

	@SerializedName("mapPinImage")
	private String mMapPinImage;

	@SerializedName("eventDescription")
	private String mEventDescription;

	@SerializedName("localTitle")
	private String mLocalTitle;

	@SerializedName("localSubTitle")
	private String mLocalSubTitle;

	@SerializedName("startDate")
	private String mStartDate;

	@SerializedName("endDate")
	private String mEndDate;

	/**
	 * Colour text as received, with or without a leading '#'; getMainColor adds the prefix when it
	 * is missing.
	 */
	@SerializedName("mainColor")
	private String mMainColor;

	@SerializedName("logoImage")
	private String mLogoImage;

	@SerializedName("androidAppUrl")
	private String mAndroidAppUrl;

	@SerializedName("speakers")
	private List<Speaker> mSpeakers;

	@SerializedName("schedule")
	private List<ScheduleDay> mScheduleDay;

	@SerializedName("sponsors")
	private List<SponsorWrapper> mSponsors;

	@SerializedName("eventDays")
	private List<String> mEventDays;

	@SerializedName("rooms")
	private List<Room> mRooms;

	@SerializedName("hasCheckIn")
	private boolean mHasCheckIn;

	@SerializedName("scheduleIsOrganizedByRooms")
	private boolean mScheduleIsOrganizedByRooms;

	@SerializedName("canEnter")
	private boolean mCanEnter;

	@SerializedName("showCompleteDateOnSchedule")
	private boolean mShowCompleteDateOnSchedule;

	@SerializedName("showDayNameOnSchedule")
	private boolean mShowDayNameOnSchedule;

	@SerializedName("isInCurrentAppGroup")
	private boolean mIsInCurrentAppGroup;

	@SerializedName("info")
	private List<TreeFile> mInfo;

	@SerializedName("places")
	private List<EventPlace> mPlaces;

	@SerializedName("endMessage")
	private String mEndMessage;

	@SerializedName("appTheme")
	private AppTheme mAppTheme;

	/**
	 * Served by getListLogoImage, not by getLogoImage.
	 */
	@SerializedName("smallIconImage")
	private String mSmallIconImage;

	@SerializedName("hideMap")
	private boolean mHideMap;

	@SerializedName("onlyEmailValidation")
	private boolean mOnlyEmailValidation;

	@SerializedName("beacons")
	private List<Beacon> mBeacons;

	@SerializedName("private")
	private boolean mIsPrivate;

	@SerializedName("menuItems")
	private List<MenuItem> mMenuItems;

	@SerializedName("permission")
	private EventPermission mEventPermission;

	/**
	 * Integer mode tagged with HomePageContent on its getter and tested against FEED by
	 * hasTimelineEvent.
	 */
	@SerializedName("homepageContent")
	private int homepageContent;

	@SerializedName("horizontalCardImage")
	private String cardImageUrl;

	public Event() {
	}

	public String getTitle() {
		return getStringProperty(mTitle);
	}

	public String getSubTitle() {
		return getStringProperty(mSubTitle);
	}

	public String getTimezoneId() {
		return getStringProperty(mTimezoneId);
	}

	public String getTimezoneIANAId() {
		return getStringProperty(mTimezoneIANAId);
	}

	public String getMapLat() {
		return getStringProperty(mGMapsLat);
	}

	public String getMapLong() {
		return getStringProperty(mGMapsLong);
	}

	public String getCoverImage() {
		return getStringProperty(mCoverImage);
	}

	public String getBackgroundImage() {
		return getStringProperty(mBackgroundImage);
	}

	public String getMapImage() {
		return getStringProperty(mMapImage);
	}

	public String getLocalTitle() {
		return getStringProperty(mLocalTitle);
	}

	public String getLocalSubTitle() {
		return getStringProperty(mLocalSubTitle);
	}

	public String getStartDate() {
		return getStringProperty(mStartDate);
	}

	public String getEndDate() {
		return getStringProperty(mEndDate);
	}

	/**
	 * Returns the end time string of the latest-ending session across all schedule days, or the
	 * raw mEndDate field when no day has sessions. Only the last session of each non-empty day is
	 * considered. Its end time is parsed, and it replaces the current best when it is the first
	 * found or strictly later. Example: days whose last sessions end at 18:00, 20:00 and 20:00
	 * give the second day's session, because the third is a tie and not after it. Its end time
	 * comes back as the original string, not reformatted.
	 */
	public String getLastSessionEndDate() {

		Session retSession = null;

		// cur holds the best end found so far and tmp holds the candidate. Their starting value,
		// the current time, is never compared, because the retSession null check accepts the first
		// candidate unconditionally.
		Calendar curLastDay = Calendar.getInstance();
		Calendar tmpLastDay = Calendar.getInstance();

		// An ID that TimeZone does not recognise yields GMT. after() compares instants, so the
		// zone does not change which session wins.
		curLastDay.setTimeZone(TimeZone.getTimeZone(getTimezoneIANAId()));
		tmpLastDay.setTimeZone(TimeZone.getTimeZone(getTimezoneIANAId()));

		for (ScheduleDay scheduleDay : getScheduleDay()) {
			if (!scheduleDay.getSessions().isEmpty()) {
				tmpLastDay.setTime(EventDateFormatter.getInstance().parseDate(scheduleDay.getLastSession().getEndTime()));

				// A null retSession means this is the first non-empty day, so it is taken even if
				// it ends before curLastDay's initial current time.
				if (retSession == null || tmpLastDay.after(curLastDay)) {
					curLastDay.setTime(EventDateFormatter.getInstance().parseDate(scheduleDay.getLastSession().getEndTime()));
					retSession = scheduleDay.getLastSession();
				}
			}
		}

		// Reached when no schedule day had any session, including when the schedule is empty.
		if (retSession == null) {
			return mEndDate;
		}

		return retSession.getEndTime();
	}

	/**
	 * Mirror of getLastSessionEndDate. It takes the first session of each non-empty day, keeps the
	 * one with the strictly earliest start, and returns that start time string. When no day has
	 * sessions it returns the raw mStartDate field. Example: first sessions at 09:00, 08:30 and
	 * 08:30 give the second day's session, because the later tie is not before it.
	 */
	public String getFirstSessionStartDate() {

		Session retSession = null;

		Calendar curFirstDay = Calendar.getInstance();
		Calendar tmpFirstDay = Calendar.getInstance();

		curFirstDay.setTimeZone(TimeZone.getTimeZone(getTimezoneIANAId()));
		tmpFirstDay.setTimeZone(TimeZone.getTimeZone(getTimezoneIANAId()));

		for (ScheduleDay scheduleDay : getScheduleDay()) {
			if (!scheduleDay.getSessions().isEmpty()) {
				tmpFirstDay.setTime(EventDateFormatter.getInstance().parseDate(scheduleDay.getFirstSession().getStartTime()));

				// The null check lets the first candidate win over curFirstDay's initial value,
				// which is the current time.
				if (retSession == null || tmpFirstDay.before(curFirstDay)) {
					curFirstDay.setTime(EventDateFormatter.getInstance().parseDate(scheduleDay.getFirstSession().getStartTime()));
					retSession = scheduleDay.getFirstSession();
				}

			}
		}

		if (retSession == null) {
			return mStartDate;
		}

		return retSession.getStartTime();
	}

	/**
	 * Adds a '#' prefix when it is missing, so "FF8800" becomes "#FF8800", and parses the result
	 * through ColorHelper. Any exception falls back to the theme's primary colour. That includes
	 * the NullPointerException that contains throws when mMainColor is null.
	 */
	public Integer getMainColor() {
		try {
			return ColorHelper.getInstance().parseColorOrDefault(mMainColor.contains("#") ? mMainColor : "#" + mMainColor);
		} catch (Exception e) {
			return ThemeManager.getInstance().getPrimaryColor();
		}
	}

	public String getLogoImage() {
		return getStringProperty(mLogoImage);
	}

	/**
	 * Reads the smallIconImage field rather than the logoImage field that getLogoImage uses.
	 */
	public String getListLogoImage() {
		return getStringProperty(mSmallIconImage);
	}

	public String getMapPinImage() {
		return getStringProperty(mMapPinImage);
	}

	public List<Speaker> getSpeakers() {
		return getCollectionProperty(mSpeakers);
	}

	public String getId() {
		return getStringProperty(mId);
	}

	public boolean canEnter() {
		return mCanEnter;
	}

	public boolean showCompleteDateOnSchedule() {
		return mShowCompleteDateOnSchedule;
	}

	public boolean showDayNameOnSchedule() {
		return mShowDayNameOnSchedule;
	}

	public boolean belongsToSameAppGroup() {
		return mIsInCurrentAppGroup;
	}

	public String getEndMessage() {
		return getStringProperty(mEndMessage);
	}

	/**
	 * This is the list that getFirstSessionStartDate and getLastSessionEndDate iterate, so
	 * setScheduleDay changes their results.
	 */
	public List<ScheduleDay> getScheduleDay() {
		return getCollectionProperty(mScheduleDay);
	}

	public List<EventPlace> getPlaces() {
		return getCollectionProperty(mPlaces);
	}

	public List<MenuItem> getMenuItems() {
		return getCollectionProperty(mMenuItems);
	}

	public List<SponsorWrapper> getSponsors() {
		return getCollectionProperty(mSponsors);
	}

	public List<String> getEventDays() {
		return getCollectionProperty(mEventDays);
	}

	public List<Room> getRooms() {
		return getCollectionProperty(mRooms);
	}

	public List<TreeFile> getInfo() {
		return getCollectionProperty(mInfo);
	}

	public boolean hasCheckInFeature() {
		return mHasCheckIn;
	}

	public boolean isScheduleOrganizedByRooms() {
		return mScheduleIsOrganizedByRooms;
	}

	public String getDescription() {
		return getStringProperty(mEventDescription);
	}

	public String getAndroidAppUrl() {
		return getStringProperty(mAndroidAppUrl);
	}

	public void setAndroidAppUrl(String androidAppUrl) {
		this.mAndroidAppUrl = androidAppUrl;
	}

	public void setScheduleDay(List<ScheduleDay> scheduleDay) {
		this.mScheduleDay = scheduleDay;
	}

	public void setSpeakers(List<Speaker> speakers) {
		this.mSpeakers = speakers;
	}

	public void setSponsors(List<SponsorWrapper> sponsors) {
		this.mSponsors = sponsors;
	}

	public List<Beacon> getBeacons() {
		return getCollectionProperty(mBeacons);
	}

	/**
	 * Collects each beacon's UUID into a HashSet, so beacons that share a UUID appear once.
	 * Example: three beacons with UUIDs A, A and B give a set of two. With no beacons the set is
	 * empty.
	 */
	public Set<UUID> getBeaconsUuidList() {
		HashSet<UUID> uuidList = new HashSet<>();

		for (Beacon beacon : getBeacons())
			uuidList.add(beacon.getUuid());

		return uuidList;
	}

	/**
	 * A missing appTheme value falls back to DARK.
	 */
	public AppTheme getAppTheme() {
		return (mAppTheme == null) ? AppTheme.DARK : mAppTheme;
	}

	public boolean hasBeacons() {
		return !getBeacons().isEmpty();
	}

	public boolean hideInfoMap() {
		return mHideMap;
	}

	public boolean hasEmailValidation() {
		return mOnlyEmailValidation;
	}

	/**
	 * Returned as stored and may be null; in that case isEventPublic, isEventListable and
	 * isEventPrivate all return false.
	 */
	public EventPermission getEventPermission() {
		return mEventPermission;
	}

	public boolean isEventPublic() {
		return getEventPermission() == EventPermission.PUBLIC;
	}

	public boolean isEventListable() {
		return getEventPermission() == EventPermission.LISTABLE;
	}

	public boolean isEventPrivate() {
		return getEventPermission() == EventPermission.PRIVATE;
	}

	@HomePageContent
	public int getHomepageContent() {
		return homepageContent;
	}

	/**
	 * True only when homepageContent equals FEED (1); DEFAULT (0) or any other value gives false.
	 */
	public boolean hasTimelineEvent() {
		return homepageContent == FEED;
	}

	public String getCardImageUrl() {
		return getStringProperty(cardImageUrl);
	}

	public void setCardImageUrl(String cardImageUrl) {
		this.cardImageUrl = cardImageUrl;
	}

	/**
	 * Two events are equal when their ids match, whatever their other fields hold; two events that
	 * both have null ids are also equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Event)) return false;

		Event event = (Event) o;

		return mId != null ? mId.equals(event.mId) : event.mId == null;

	}

	/**
	 * Uses the same id as equals, with 0 for a null id, so equal events always hash alike.
	 */
	@Override
	public int hashCode() {
		return mId != null ? mId.hashCode() : 0;
	}

	/**
	 * Has source retention, so the compiler drops it; it only labels getHomepageContent's return
	 * value.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface HomePageContent {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the base class data first, then every field in a fixed order that the Parcel
	 * constructor reads back. Booleans go as a byte of 1 or 0, and enums go as their ordinal, with
	 * -1 standing for null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.mId);
		dest.writeString(this.mTitle);
		dest.writeString(this.mSubTitle);
		dest.writeString(this.mTimezoneId);
		dest.writeString(this.mTimezoneIANAId);
		dest.writeString(this.mGMapsLat);
		dest.writeString(this.mGMapsLong);
		dest.writeString(this.mCoverImage);
		dest.writeString(this.mBackgroundImage);
		dest.writeString(this.mMapImage);
		dest.writeString(this.mMapPinImage);
		dest.writeString(this.mEventDescription);
		dest.writeString(this.mLocalTitle);
		dest.writeString(this.mLocalSubTitle);
		dest.writeString(this.mStartDate);
		dest.writeString(this.mEndDate);
		dest.writeString(this.mMainColor);
		dest.writeString(this.mLogoImage);
		dest.writeString(this.mAndroidAppUrl);
		dest.writeByte(mHasCheckIn ? (byte) 1 : (byte) 0);
		dest.writeByte(mScheduleIsOrganizedByRooms ? (byte) 1 : (byte) 0);
		dest.writeByte(mCanEnter ? (byte) 1 : (byte) 0);
		dest.writeByte(mShowCompleteDateOnSchedule ? (byte) 1 : (byte) 0);
		dest.writeByte(mShowDayNameOnSchedule ? (byte) 1 : (byte) 0);
		dest.writeByte(mIsInCurrentAppGroup ? (byte) 1 : (byte) 0);
		dest.writeString(this.mEndMessage);
		// The ordinal ties the parcel to AppTheme's constant order, because the constructor
		// indexes values() with it.
		dest.writeInt(this.mAppTheme == null ? -1 : this.mAppTheme.ordinal());
		dest.writeString(this.mSmallIconImage);
		dest.writeByte(mHideMap ? (byte) 1 : (byte) 0);
		dest.writeByte(mOnlyEmailValidation ? (byte) 1 : (byte) 0);
		dest.writeByte(mIsPrivate ? (byte) 1 : (byte) 0);
		// Lists go through writeTypedList so the constructor can rebuild them with each element
		// type's CREATOR.
		dest.writeTypedList(mSpeakers);
		dest.writeTypedList(mScheduleDay);
		dest.writeTypedList(mSponsors);
		dest.writeStringList(mEventDays);
		dest.writeTypedList(mRooms);
		dest.writeTypedList(mInfo);
		dest.writeTypedList(mPlaces);
		dest.writeTypedList(mBeacons);
		dest.writeTypedList(mMenuItems);
		dest.writeInt(this.mEventPermission == null ? -1 : this.mEventPermission.ordinal());
		dest.writeInt(this.homepageContent);
		dest.writeString(this.cardImageUrl);
	}

	/**
	 * Must read in exactly writeToParcel's order, since a mismatch shifts every later field.
	 * super(in) consumes the base class's part first.
	 */
	protected Event(Parcel in) {
		super(in);
		this.mId = in.readString();
		this.mTitle = in.readString();
		this.mSubTitle = in.readString();
		this.mTimezoneId = in.readString();
		this.mTimezoneIANAId = in.readString();
		this.mGMapsLat = in.readString();
		this.mGMapsLong = in.readString();
		this.mCoverImage = in.readString();
		this.mBackgroundImage = in.readString();
		this.mMapImage = in.readString();
		this.mMapPinImage = in.readString();
		this.mEventDescription = in.readString();
		this.mLocalTitle = in.readString();
		this.mLocalSubTitle = in.readString();
		this.mStartDate = in.readString();
		this.mEndDate = in.readString();
		this.mMainColor = in.readString();
		this.mLogoImage = in.readString();
		this.mAndroidAppUrl = in.readString();
		this.mHasCheckIn = in.readByte() != 0;
		this.mScheduleIsOrganizedByRooms = in.readByte() != 0;
		this.mCanEnter = in.readByte() != 0;
		this.mShowCompleteDateOnSchedule = in.readByte() != 0;
		this.mShowDayNameOnSchedule = in.readByte() != 0;
		this.mIsInCurrentAppGroup = in.readByte() != 0;
		this.mEndMessage = in.readString();
		int tmpMAppTheme = in.readInt();
		// -1 restores a null theme, which getAppTheme then reports as DARK.
		this.mAppTheme = tmpMAppTheme == -1 ? null : AppTheme.values()[tmpMAppTheme];
		this.mSmallIconImage = in.readString();
		this.mHideMap = in.readByte() != 0;
		this.mOnlyEmailValidation = in.readByte() != 0;
		this.mIsPrivate = in.readByte() != 0;
		this.mSpeakers = in.createTypedArrayList(Speaker.CREATOR);
		this.mScheduleDay = in.createTypedArrayList(ScheduleDay.CREATOR);
		this.mSponsors = in.createTypedArrayList(SponsorWrapper.CREATOR);
		this.mEventDays = in.createStringArrayList();
		this.mRooms = in.createTypedArrayList(Room.CREATOR);
		this.mInfo = in.createTypedArrayList(TreeFile.CREATOR);
		this.mPlaces = in.createTypedArrayList(EventPlace.CREATOR);
		this.mBeacons = in.createTypedArrayList(Beacon.CREATOR);
		this.mMenuItems = in.createTypedArrayList(MenuItem.CREATOR);
		int tmpMEventPermission = in.readInt();
		// -1 restores a null permission, so every permission check gives false.
		this.mEventPermission = tmpMEventPermission == -1 ? null : EventPermission.values()[tmpMEventPermission];
		this.homepageContent = in.readInt();
		this.cardImageUrl = in.readString();
	}

	@Override
	public String toString() {
		// Strings appear in single quotes, and lists appear through their own toString.
		return "Event{" +
				"mId='" + mId + '\'' +
				", mTitle='" + mTitle + '\'' +
				", mSubTitle='" + mSubTitle + '\'' +
				", mTimezoneId='" + mTimezoneId + '\'' +
				", mTimezoneIANAId='" + mTimezoneIANAId + '\'' +
				", mGMapsLat='" + mGMapsLat + '\'' +
				", mGMapsLong='" + mGMapsLong + '\'' +
				", mCoverImage='" + mCoverImage + '\'' +
				", mBackgroundImage='" + mBackgroundImage + '\'' +
				", mMapImage='" + mMapImage + '\'' +
				", mMapPinImage='" + mMapPinImage + '\'' +
				", mEventDescription='" + mEventDescription + '\'' +
				", mLocalTitle='" + mLocalTitle + '\'' +
				", mLocalSubTitle='" + mLocalSubTitle + '\'' +
				", mStartDate='" + mStartDate + '\'' +
				", mEndDate='" + mEndDate + '\'' +
				", mMainColor='" + mMainColor + '\'' +
				", mLogoImage='" + mLogoImage + '\'' +
				", mAndroidAppUrl='" + mAndroidAppUrl + '\'' +
				", mHasCheckIn=" + mHasCheckIn +
				", mScheduleIsOrganizedByRooms=" + mScheduleIsOrganizedByRooms +
				", mCanEnter=" + mCanEnter +
				", mShowCompleteDateOnSchedule=" + mShowCompleteDateOnSchedule +
				", mShowDayNameOnSchedule=" + mShowDayNameOnSchedule +
				", mIsInCurrentAppGroup=" + mIsInCurrentAppGroup +
				", mEndMessage='" + mEndMessage + '\'' +
				", mAppTheme=" + mAppTheme +
				", mSmallIconImage='" + mSmallIconImage + '\'' +
				", mHideMap=" + mHideMap +
				", mOnlyEmailValidation=" + mOnlyEmailValidation +
				", mIsPrivate=" + mIsPrivate +
				", mSpeakers=" + mSpeakers +
				", mScheduleDay=" + mScheduleDay +
				", mSponsors=" + mSponsors +
				", mEventDays=" + mEventDays +
				", mRooms=" + mRooms +
				", mInfo=" + mInfo +
				", mPlaces=" + mPlaces +
				", mBeacons=" + mBeacons +
				", mMenuItems=" + mMenuItems +
				", mEventPermission=" + mEventPermission +
				'}';
	}

}
