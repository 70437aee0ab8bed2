/*
 * Carries a dialog's id and description, filled from JSON by Gson via the serialized key names or
 * built directly, and passes them between Android components as a Parcelable. Getters route both
 * values through the base class's string handling.
 */
package com.dorderix.app.models.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class DialogInfoModel extends BaseParcelableDataModel {

	/**
	 * Gson fills these fields through the annotated JSON keys, so renaming the Java fields keeps
	 * parsing intact.
	 */
	@SerializedName("id")
	private String mId;
	@SerializedName("description")
	private String mDescription;

	public DialogInfoModel(String id, String description) {
		mId = id;
		mDescription = description;
	}

	public String getId() { return getStringProperty(mId); }
	public String getDescription() { return getStringProperty(mDescription); }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mId);
		dest.writeString(this.mDescription);
	}

	protected DialogInfoModel(Parcel in) {
		this.mId = in.readString();
		this.mDescription = in.readString();
	}

	public static final Parcelable.Creator<DialogInfoModel> CREATOR = new Parcelable.Creator<DialogInfoModel>() {
		@Override
		public DialogInfoModel createFromParcel(Parcel source) {
			return new DialogInfoModel(source);
		}

		@Override
		public DialogInfoModel[] newArray(int size) {
			return new DialogInfoModel[size];
		}
	};
}
