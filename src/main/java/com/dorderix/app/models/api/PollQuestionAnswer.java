/*
 * Represents one selectable answer of a poll question, with a chosen flag the app can change
 * through setWasChosen, filled from JSON by Gson and parcelled inside PollQuestion.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class PollQuestionAnswer extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;
    @SerializedName("answer")
    private String mAnswer;
    @SerializedName("wasChosen")
    private boolean mWasChosen;

    /**
     * Gson uses this no-argument constructor before filling the fields.
     */
    public PollQuestionAnswer() {
    }

    public String getAnswer() {
        return getStringProperty(mAnswer);
    }

    public boolean isWasChosen() {
        return mWasChosen;
    }

    public String getId() {
        return getStringProperty(mId);
    }

    public void setWasChosen(boolean wasChosen) {
        mWasChosen = wasChosen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id, the answer text, then the chosen flag as 1 or 0, the same order the parcel
     * constructor reads back after the base-class state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeString(this.mAnswer);
        dest.writeByte(this.mWasChosen ? (byte) 1 : (byte) 0);
    }

    protected PollQuestionAnswer(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mAnswer = in.readString();
        // Any nonzero byte is read as chosen.
        this.mWasChosen = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PollQuestionAnswer> CREATOR = new Parcelable.Creator<PollQuestionAnswer>() {
        @Override
        public PollQuestionAnswer createFromParcel(Parcel source) {
            return new PollQuestionAnswer(source);
        }

        @Override
        public PollQuestionAnswer[] newArray(int size) {
            return new PollQuestionAnswer[size];
        }
    };
}
