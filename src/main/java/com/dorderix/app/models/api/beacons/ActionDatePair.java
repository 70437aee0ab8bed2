/*
 * Pairs a beacon Action with a long timestamp, keyed by the action's id. The id is copied from the
 * action when the pair is built. Equality rests on the id alone, so a set of pairs keeps at most
 * one entry per action, whatever the date.
 */
package com.dorderix.app.models.api.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

public class ActionDatePair extends BaseParcelableDataModel {

    private Action mAction;
    private String mId;
    private long mDate;


    public ActionDatePair(Action action, long date) {
        // action must be non-null; its id is read here and not refreshed later.
        mId = action.getId();
        mAction = action;
        mDate = date;
    }

    public String getId() {
        return getStringProperty(mId);
    }

    public Action getAction() {
        return mAction;
    }

    public long getDateIinMillis() {
        return mDate;
    }



    // Equatable

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActionDatePair)) return false;

        ActionDatePair that = (ActionDatePair) o;

        return mId != null ? mId.equals(that.mId) : that.mId == null;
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
        super.writeToParcel(dest, flags);
        // The order is id, action, date, and the Parcel constructor reads them back in that order;
        // the action is written with its own writeToParcel through writeParcelable.
        dest.writeString(this.mId);
        dest.writeParcelable(this.mAction, flags);
        dest.writeLong(this.mDate);
    }

    protected ActionDatePair(Parcel in) {
        super(in);
        this.mId = in.readString();
        // Uses Action's class loader so the Action class and its CREATOR can be found.
        this.mAction = in.readParcelable(Action.class.getClassLoader());
        this.mDate = in.readLong();
    }

    public static final Parcelable.Creator<ActionDatePair> CREATOR = new Parcelable.Creator<ActionDatePair>() {
        @Override
        public ActionDatePair createFromParcel(Parcel source) {
            return new ActionDatePair(source);
        }

        @Override
        public ActionDatePair[] newArray(int size) {
            return new ActionDatePair[size];
        }
    };
}
