/*
 * One page of the timeline: the item types it contains, the date of its last item and the list of
 * typed items. It is filled by Gson or built from a date and an item list. containsFeedType checks
 * the type list, and both lists travel through a Parcel with writeList and readList.
 */
package com.dorderix.app.models.api.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TimelineFeed extends BaseParcelableDataModel {
    @SerializedName("feedTypes")
    private List<TimelineItemType> mFeedTypesList;
    @SerializedName("lastItemDate")
    private String mDate;
    @SerializedName("items")
    private List<TimelineFeedItem> mItems;

    public TimelineFeed() {
        super();
    }

    /**
     * Copies the list into a new ArrayList, so later changes to the caller's list do not change
     * this feed; the items themselves are shared. The type list is left unset here.
     */
    public TimelineFeed(String date, List<TimelineFeedItem> timelineFeedItems) {
        this.mDate = date;
        this.mItems = new ArrayList<>(timelineFeedItems);
    }

    public List<TimelineItemType> getFeedTypesList() {
        return getCollectionProperty(mFeedTypesList);
    }

    public String getDate() {
        return getStringProperty(mDate);
    }


    public List<TimelineFeedItem> getItems() {
        return getCollectionProperty(mItems);
    }


    public boolean containsFeedType(TimelineItemType type) {
        return getFeedTypesList().contains(type);
    }

    public static final Parcelable.Creator<TimelineFeed> CREATOR = new Parcelable.Creator<TimelineFeed>() {
        public TimelineFeed createFromParcel(Parcel source) {
            return new TimelineFeed(source);
        }

        public TimelineFeed[] newArray(int size) {
            return new TimelineFeed[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.mFeedTypesList);
        dest.writeString(this.mDate);
        dest.writeList(this.mItems);
    }

    /**
     * readList appends into the list it is given, so each list is created empty first. The reads
     * follow the write order: types, date, items.
     */
    protected TimelineFeed(Parcel in) {
        super(in);
        this.mFeedTypesList = new ArrayList<TimelineItemType>();
        in.readList(this.mFeedTypesList, TimelineItemType.class.getClassLoader());
        this.mDate = in.readString();
        this.mItems = new ArrayList<TimelineFeedItem>();
        in.readList(this.mItems, TimelineFeedItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
