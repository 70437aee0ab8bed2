/*
 * A timeline post with a title, body, link URL and date, on top of FeedPost's id and media. Two
 * instances are equal, and hash alike, when their ids match, whatever their other fields hold.
 */
package com.dorderix.app.models.api.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsFeed extends FeedPost {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("body")
    private String mBody;
    @SerializedName("linkUrl")
    private String mLinkUrl;
    @SerializedName("date")
    private String mDate;

    public NewsFeed() {
        super();
    }

    /**
     * Unlike the id getter, these return the raw field without getStringProperty, so a value
     * absent from the JSON stays null.
     */
    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getDate() {
        return mDate;
    }

    public static final Parcelable.Creator<NewsFeed> CREATOR = new Parcelable.Creator<NewsFeed>() {
        public NewsFeed createFromParcel(Parcel source) {
            return new NewsFeed(source);
        }

        public NewsFeed[] newArray(int size) {
            return new NewsFeed[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof NewsFeed)) return false;

        NewsFeed myObject = (NewsFeed) object;
        // Compares ids with a null check: two posts whose ids are both null are equal. hashCode
        // below uses the same id, so equal posts share a hash.
        return getId() != null ? getId().equals(myObject.getId()) : myObject.getId() == null;
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }

    /**
     * FeedPost writes the id and media first, then these four strings follow; the Parcel
     * constructor reads them after super(in) in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mTitle);
        dest.writeString(this.mBody);
        dest.writeString(this.mLinkUrl);
        dest.writeString(this.mDate);
    }

    protected NewsFeed(Parcel in) {
        super(in);
        this.mTitle = in.readString();
        this.mBody = in.readString();
        this.mLinkUrl = in.readString();
        this.mDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
