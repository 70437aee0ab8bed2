/*
 * Holds one poll question with its answer type, status and list of answers, filled from JSON by
 * Gson and parcelled as part of a Poll. Each enum is written as its ordinal, or -1 when null, and
 * the nested answers go through PollQuestionAnswer.CREATOR.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.enums.PollQuestionAnswerType;
import com.dorderix.app.models.enums.PollQuestionStatusType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PollQuestion extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("answerType")
    private PollQuestionAnswerType mAnswerType;
    @SerializedName("answers")
    private List<PollQuestionAnswer> mAnswers;
    @SerializedName("status")
    private PollQuestionStatusType mStatus;

    /**
     * Lets Gson create an empty instance before setting fields from JSON.
     */
    public PollQuestion() {
    }

    public String getQuestion() {
        return getStringProperty(mQuestion);
    }

    public String getId() {
        return getStringProperty(mId);
    }

    public PollQuestionAnswerType getAnswerType() {
        return mAnswerType;
    }

    /**
     * Returns through the base class's getCollectionProperty instead of the raw field.
     */
    public List<PollQuestionAnswer> getAnswers() {
        return getCollectionProperty(mAnswers);
    }

    public PollQuestionStatusType getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeString(this.mQuestion);
        // Writes -1 for a null answer type so the reader can restore null; any other value is an
        // index into PollQuestionAnswerType.values().
        dest.writeInt(this.mAnswerType == null ? -1 : this.mAnswerType.ordinal());
        dest.writeTypedList(this.mAnswers);
        dest.writeInt(this.mStatus == null ? -1 : this.mStatus.ordinal());
    }

    protected PollQuestion(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mQuestion = in.readString();
        int tmpMAnswerType = in.readInt();
        this.mAnswerType = tmpMAnswerType == -1 ? null : PollQuestionAnswerType.values()[tmpMAnswerType];
        this.mAnswers = in.createTypedArrayList(PollQuestionAnswer.CREATOR);
        // Read after the answers list because the status int was written after it. For example, a
        // stored 1 becomes values()[1], the second declared PollQuestionStatusType constant.
        int tmpMStatus = in.readInt();
        this.mStatus = tmpMStatus == -1 ? null : PollQuestionStatusType.values()[tmpMStatus];
    }

    public static final Parcelable.Creator<PollQuestion> CREATOR = new Parcelable.Creator<PollQuestion>() {
        @Override
        public PollQuestion createFromParcel(Parcel source) {
            return new PollQuestion(source);
        }

        @Override
        public PollQuestion[] newArray(int size) {
            return new PollQuestion[size];
        }
    };
}
