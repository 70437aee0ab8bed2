/*
 * Beacon action model filled by Gson and passed between Android components as a Parcelable. Its
 * raw trigger, frequency and actionType strings are kept as received and turned into
 * TriggerMoment, TriggerFrequency and ActionType only when read. The payload is generic because
 * its class depends on actionType, and BeaconActionDeserializer sets it after the plain parse.
 * Identity rests on the id alone.
 */
package com.dorderix.app.models.api.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.beacons.actions.ActionType;
import com.dorderix.app.models.api.beacons.actions.TriggerFrequency;
import com.dorderix.app.models.api.beacons.actions.TriggerMoment;
import com.google.gson.annotations.SerializedName;

public class Action<T> extends BaseParcelableDataModel {

    @SerializedName("id") private String mId;
    @SerializedName("trigger") private String mTrigger;
    @SerializedName("frequency") private String mFrequency;
    @SerializedName("timeout") private int mTimeOutInSeconds;
    @SerializedName("actionType") private String mActionType;
    /**
     * A plain Gson parse of the raw class cannot know T, so a concrete payload comes from
     * setPayload.
     */
    @SerializedName("payload") private T mPayload;

    @SerializedName("isTimeConstrained") private boolean mIsTimeConstrained;

    @SerializedName("fireAfter") private String mFireAfter;
    @SerializedName("fireBefore") private String mFireBefore;

    public Action() {}

    public String getId() {
        return getStringProperty(mId);
    }

    public TriggerMoment getTriggerMoment() { return TriggerMoment.getTriggerMoment(getStringProperty(mTrigger)); }
    /**
     * True for the distance-based moments IMMEDIATE, NEAR and FAR; getTriggerMoment re-derives the
     * enum on each comparison.
     */
    public boolean isTriggerMomentOnRanging() { return getTriggerMoment().equals(TriggerMoment.IMMEDIATE) || getTriggerMoment().equals(TriggerMoment.NEAR) || getTriggerMoment().equals(TriggerMoment.FAR); }

    public TriggerFrequency getFrequency() {
        return TriggerFrequency.getTriggerFrequency(getStringProperty(mFrequency));
    }

    public ActionType getActionType() {
        return ActionType.getActionType(getStringProperty(mActionType));
    }

    public void setPayload(T payload) {
        mPayload = payload;
    }

    public T getPayload() { return mPayload; }

    public boolean isTimeConstrained() {
        return mIsTimeConstrained;
    }

    public String getFireAfter() {
        return getStringProperty(mFireAfter);
    }
    public String getFireBefore() {
        return getStringProperty(mFireBefore);
    }

    public int getTimeOutInSeconds() {
        return mTimeOutInSeconds;
    }


    // Equatable

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Action)) return false;

        Action action = (Action) o;

        // Equality and hashCode use only mId, so two actions with the same id are equal even when
        // trigger or payload differ, and two null ids count as equal.
        return mId != null ? mId.equals(action.mId) : action.mId == null;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }





    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written after the base class and must be read back in exactly this order by
        // the Parcel constructor; actionType comes after fireBefore here, not in declaration
        // order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeString(this.mTrigger);
        dest.writeString(this.mFrequency);
        dest.writeInt(this.mTimeOutInSeconds);
        dest.writeByte(this.mIsTimeConstrained ? (byte) 1 : (byte) 0);
        dest.writeString(this.mFireAfter);
        dest.writeString(this.mFireBefore);
        dest.writeString(this.mActionType);
        // writeValue handles only types Parcel knows, such as String, Map or Parcelable, so the
        // payload must be one of them.
        dest.writeValue(this.mPayload);
    }

    protected Action(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mTrigger = in.readString();
        this.mFrequency = in.readString();
        this.mTimeOutInSeconds = in.readInt();
        this.mIsTimeConstrained = in.readByte() != 0;
        this.mFireAfter = in.readString();
        this.mFireBefore = in.readString();
        this.mActionType = in.readString();
        @SuppressWarnings("unchecked")
        T payload = (T) in.readValue(Action.class.getClassLoader());
        this.mPayload = payload;
    }

    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
