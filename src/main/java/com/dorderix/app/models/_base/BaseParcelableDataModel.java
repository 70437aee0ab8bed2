/*
 * Parcelable base for server models with the same null-to-empty helpers as the plain base. Its own
 * parcel layout is empty. Subclasses call super.writeToParcel first and super(in) first, so their
 * fields are written and read in the same order.
 */
package com.dorderix.app.models._base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BaseParcelableDataModel implements Parcelable {

    protected <T> List<T> getCollectionProperty(List<T> collection){
        if(collection == null)
            collection = new ArrayList<>();
        return collection;
    }

    protected String getStringProperty(String string){
        if(string == null)
            string = "";
        return string;
    }

    public BaseParcelableDataModel() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Reads nothing, matching writeToParcel; the two must change together or subclass reads shift.
     */
    protected BaseParcelableDataModel(Parcel in) {

    }

    /**
     * Builds only base instances, so each subclass declares its own CREATOR.
     */
    public static final Creator<BaseParcelableDataModel> CREATOR = new Creator<BaseParcelableDataModel>() {
        @Override
        public BaseParcelableDataModel createFromParcel(Parcel source) {
            return new BaseParcelableDataModel(source);
        }

        @Override
        public BaseParcelableDataModel[] newArray(int size) {
            return new BaseParcelableDataModel[size];
        }
    };
}
