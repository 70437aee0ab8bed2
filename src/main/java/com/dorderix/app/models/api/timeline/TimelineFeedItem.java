/*
 * Wraps one timeline entry: a date string, a TimelineItemType and a Parcelable payload such as a
 * Poll, TreeFile, NewsFeed or SocialFeed. Equality and hashing use the payload's id for those four
 * payload classes and all three fields otherwise, while compareTo orders items by parsed date,
 * newest first. When parceling, the payload's class name is written ahead of it so the reader can
 * find a class loader for it.
 */
package com.dorderix.app.models.api.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.blissapplications.android.logging.Logger;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.TreeFile;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import org.joda.time.DateTime;

public class TimelineFeedItem<T extends Parcelable> implements Parcelable, Comparable<TimelineFeedItem<T>> {
    @SerializedName("date")
    private String mDate;
    @SerializedName("type")
    private TimelineItemType mType;
    @SerializedName("item")
    private T mItem;

    public TimelineFeedItem() {}

    public TimelineFeedItem(String date, TimelineItemType type, T item) {
        this.mDate = date;
        this.mType = type;
        this.mItem = item;
    }

    public String getDate() {
        return mDate;
    }

    public TimelineItemType getType() {
        return mType;
    }

    public T getItem() {
        return mItem;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof TimelineFeedItem)) return false;

        TimelineFeedItem feedItem = (TimelineFeedItem) object;
        // When both payloads belong to the same one of the four id-bearing classes, only their ids
        // are compared and the dates and types are ignored. Mixed or other payloads fall through
        // to the field-by-field check.
        if (this.mItem instanceof Poll && feedItem.getItem() instanceof Poll) {
            return ((Poll)this.mItem).getId().equals(((Poll) feedItem.getItem()).getId());
        } else if (this.mItem instanceof TreeFile && feedItem.getItem() instanceof TreeFile) {
            return ((TreeFile)this.mItem).getId().equals(((TreeFile) feedItem.getItem()).getId());
        } else if (this.mItem instanceof NewsFeed && feedItem.getItem() instanceof NewsFeed) {
            return ((NewsFeed)this.mItem).getId().equals(((NewsFeed) feedItem.getItem()).getId());
        } else if (this.mItem instanceof SocialFeed && feedItem.getItem() instanceof SocialFeed) {
            return ((SocialFeed)this.mItem).getId().equals(((SocialFeed) feedItem.getItem()).getId());
        } else {
            if (mDate != null ? !mDate.equals(feedItem.mDate) : feedItem.mDate != null) return false;
            if (mType != feedItem.mType) return false;
            return mItem != null ? mItem.equals(feedItem.mItem) : feedItem.mItem == null;
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals: for the four id-bearing classes the hash is the id's hash, so items
        // equal by id hash alike. Otherwise date, type and item are combined with the usual 31
        // multiplier.
        if (mItem instanceof Poll) return ((Poll) mItem).getId().hashCode();
        if (mItem instanceof TreeFile) return ((TreeFile) mItem).getId().hashCode();
        if (mItem instanceof NewsFeed) return ((NewsFeed) mItem).getId().hashCode();
        if (mItem instanceof SocialFeed) return ((SocialFeed) mItem).getId().hashCode();
        int result = mDate != null ? mDate.hashCode() : 0;
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mItem != null ? mItem.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(TimelineFeedItem<T> timelineFeedItem) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(DateTime.parse(this.getDate()).toDate());
        calendar2.setTime(DateTime.parse(timelineFeedItem.getDate()).toDate());
        if (calendar1.before(calendar2)) {
            return 1;
        } else if (calendar1.after(calendar2)) {
            return -1;
        } else {
            return 0;
        }
    }

    public static final Parcelable.Creator<TimelineFeedItem> CREATOR = new Parcelable.Creator<TimelineFeedItem>() {
        public TimelineFeedItem createFromParcel(Parcel source) {
            return new TimelineFeedItem(source);
        }

        public TimelineFeedItem[] newArray(int size) {
            return new TimelineFeedItem[size];
        }
    };

    /**
     * Writes the date, the type's ordinal or -1 for null, the payload's class name or null, and
     * then the payload itself. The ordinal ties parceled data to the declaration order of
     * TimelineItemType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDate);
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeString(this.mItem == null ? null : this.mItem.getClass().getName());
        dest.writeParcelable(this.mItem, 0);
    }

    protected TimelineFeedItem(Parcel in) {
        this.mDate = in.readString();
        int tmpMType = in.readInt();
        this.mType = tmpMType == -1 ? null : TimelineItemType.values()[tmpMType];
        // The class name written by writeToParcel picks the class loader for the payload. If the
        // class cannot be found, the error is logged and mItem stays null.
        String itemModelClass = in.readString();
        try {
            this.mItem = in.readParcelable(itemModelClass == null ? null : Class.forName(itemModelClass).getClassLoader());
        } catch (ClassNotFoundException exception) {
            Logger.error("readParcelable", itemModelClass, exception);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
