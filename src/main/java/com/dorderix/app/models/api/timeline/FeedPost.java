/*
 * Base for timeline posts that share an id and a list of media, both read from JSON; NewsFeed and
 * SocialFeed extend it and supply the Parcelable CREATORs. Subclasses write their own fields after
 * this class's fields and read them back in the same order.
 */
package com.dorderix.app.models.api.timeline;

import android.os.Parcel;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.Media;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedPost extends BaseParcelableDataModel {
    @SerializedName("id")
    private String mId;
    @SerializedName("media")
    private List<Media> mMediaList;

    public FeedPost() {
        super();
    }

    public String getId() {
        return getStringProperty(mId);
    }

    public List<Media> getMediaList() {
        return getCollectionProperty(mMediaList);
    }

    /**
     * Scans the media in list order and returns the URL of the first entry whose URL is non-empty,
     * or "" when there is no such entry or the list is empty.
     */
    public String getFirstValidMediaUrl() {
        for(Media media : getMediaList())
            if(!media.getMediaUrl().isEmpty())
                return media.getMediaUrl();

        return "";
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeTypedList(mMediaList);
    }

    protected FeedPost(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mMediaList = in.createTypedArrayList(Media.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
