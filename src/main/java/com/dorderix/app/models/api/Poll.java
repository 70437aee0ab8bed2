/*
 * Describes a poll with its questions, an optional target and a flag for whether the user has
 * answered, filled from JSON by Gson and passed between components as a Parcelable. Equality and
 * hash use the id only, while the natural ordering uses only the answered flag, so sorting puts
 * unanswered polls ahead of answered ones. Nested questions parcel themselves through
 * PollQuestion.CREATOR.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.enums.PollTargetType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Poll extends BaseParcelableDataModel implements Comparable<Poll> {

    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("target")
    private String mTarget;
    @SerializedName("targetType")
    private PollTargetType mTargetType;
    @SerializedName("questions")
    private List<PollQuestion> mQuestions;
    @SerializedName("hasAnswered")
    private boolean mHasAnswered;
    @SerializedName("pollType")
    private int mType;

    public Poll() {
    }

    public String getTitle() {
        return getStringProperty(mTitle);
    }

    public String getTarget() {
        return getStringProperty(mTarget);
    }

    public PollTargetType getTargetType() {
        return mTargetType;
    }

    /**
     * On the first call with no questions from JSON, creates and stores an empty list. The caller
     * therefore gets a live list, and its changes stay in this poll.
     */
    public List<PollQuestion> getQuestions() {
        if (mQuestions == null) {
            mQuestions = new ArrayList<>();
        }
        return mQuestions;
    }

    public String getId() {
        return getStringProperty(mId);
    }

    public boolean isAnswered() {
        return mHasAnswered;
    }

    public void setIsAnswered(boolean isAnswered) {
        this.mHasAnswered = isAnswered;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Poll)) return false;

        Poll poll = (Poll) o;

        return mId != null ? mId.equals(poll.mId) : poll.mId == null;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    /**
     * Orders false before true: comparing an unanswered poll with an answered one gives -1, so
     * Collections.sort places it first. Two polls with the same flag give 0 whatever their ids.
     */
    @Override
    public int compareTo(Poll another) {
        return mHasAnswered == another.mHasAnswered ? 0 : mHasAnswered ? 1 : -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mTarget);
        // A null target type is written as -1, and any other value as the enum's ordinal, which
        // the reader maps back through values(). Reordering PollTargetType constants therefore
        // changes what a parcelled ordinal maps to.
        dest.writeInt(this.mTargetType == null ? -1 : this.mTargetType.ordinal());
        dest.writeTypedList(this.mQuestions);
        dest.writeByte(this.mHasAnswered ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mType);
    }

    protected Poll(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mTitle = in.readString();
        this.mTarget = in.readString();
        int tmpMTargetType = in.readInt();
        this.mTargetType = tmpMTargetType == -1 ? null : PollTargetType.values()[tmpMTargetType];
        this.mQuestions = in.createTypedArrayList(PollQuestion.CREATOR);
        this.mHasAnswered = in.readByte() != 0;
        this.mType = in.readInt();
    }

    public static final Parcelable.Creator<Poll> CREATOR = new Parcelable.Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel source) {
            return new Poll(source);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
}
