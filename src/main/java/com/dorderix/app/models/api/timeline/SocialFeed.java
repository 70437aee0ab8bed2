/*
 * A user-created timeline post that adds an author, an event id, a caption, a post date, a like
 * count and a flag from the JSON key hasUserLike, on top of FeedPost's id and media. Equality and
 * hashing use only the id, so two copies of the same post with different like counts are equal.
 */
package com.dorderix.app.models.api.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models.api.User;
import com.google.gson.annotations.SerializedName;

public class SocialFeed extends FeedPost {
    @SerializedName("user")
    private User mUser;
    @SerializedName("eventId")
    private String mEventId;
    @SerializedName("caption")
    private String mCaption;
    @SerializedName("postDate")
    private String mPostDate;
    @SerializedName("numberOfLikes")
    private int mNumberOfLikes;
    /**
     * Filled from the JSON key hasUserLike despite the field name; hasUserVote returns it.
     */
    @SerializedName("hasUserLike")
    private boolean mHasUserVote;

    public SocialFeed() {
        super();
    }

    /**
     * Returns the raw user object, which may be null when the JSON had none.
     */
    public User getUser() {
        return mUser;
    }

    public String getEventId() {
        return getStringProperty(mEventId);
    }

    public String getCaption() {
        return getStringProperty(mCaption);
    }

    public String getPostDate() {
        return getStringProperty(mPostDate);
    }

    public int getNumberOfLikes() {
        return mNumberOfLikes;
    }

    public boolean hasUserVote() {
        return mHasUserVote;
    }

    public static final Parcelable.Creator<SocialFeed> CREATOR = new Parcelable.Creator<SocialFeed>() {
        public SocialFeed createFromParcel(Parcel source) {
            return new SocialFeed(source);
        }

        public SocialFeed[] newArray(int size) {
            return new SocialFeed[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof SocialFeed)) return false;

        SocialFeed myObject = (SocialFeed) object;
        // Compares ids with a null check, matching hashCode, which returns 0 for a null id.
        return getId() != null ? getId().equals(myObject.getId()) : myObject.getId() == null;
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }

    /**
     * After FeedPost's fields the order is user, event id, caption, post date, likes, and then the
     * like flag as one byte. The constructor reads the same order and uses User's class loader for
     * the user.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mUser, flags);
        dest.writeString(this.mEventId);
        dest.writeString(this.mCaption);
        dest.writeString(this.mPostDate);
        dest.writeInt(this.mNumberOfLikes);
        dest.writeByte(this.mHasUserVote ? (byte) 1 : (byte) 0);
    }

    protected SocialFeed(Parcel in) {
        super(in);
        this.mUser = in.readParcelable(User.class.getClassLoader());
        this.mEventId = in.readString();
        this.mCaption = in.readString();
        this.mPostDate = in.readString();
        this.mNumberOfLikes = in.readInt();
        this.mHasUserVote = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
