/*
 * Pairs one message with one attendee, read from JSON by Gson and passed between Android
 * components as a Parcelable. Only the message and the attendee go into the parcel, message first.
 * The Parcel constructor reads them back in that same order and calls the base constructor without
 * the parcel, so base-class state is neither written nor read here.
 */
package com.dorderix.app.models.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.google.gson.annotations.SerializedName;

public class MessageWrapper extends BaseParcelableDataModel
{
	/*
	 * Fields
	 * **********************************************************************************************
	 */

	@SerializedName("attendee")
	private Attendee mAttendee;

	@SerializedName("message")
	private Message mMessage;

	/*
	 * Getters
	 * **********************************************************************************************
	 */

	public Message getMessage()
	{
		return mMessage;
	}

	public Attendee getAttendee()
	{
		return mAttendee;
	}

	/*
	 * Constructor
	 * **********************************************************************************************
	 */

	public MessageWrapper()
	{
		super();
	}

	/*
	 * Implement Parcelable
	 * **********************************************************************************************
	 */

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Both nested parcelables are written with flags 0 rather than the caller's flags.
		dest.writeParcelable(this.mMessage, 0);
		dest.writeParcelable(this.mAttendee, 0);
	}

	protected MessageWrapper(Parcel in)
	{
		super();

		// Each field is read with its own class's loader so the nested Parcelable type can be
		// found when unparcelling; the order must match writeToParcel.
		this.mMessage = in.readParcelable(Message.class.getClassLoader());
		this.mAttendee = in.readParcelable(Attendee.class.getClassLoader());
	}

	public static final Parcelable.Creator<MessageWrapper> CREATOR = new Creator<MessageWrapper>()
	{
		@Override
		public MessageWrapper createFromParcel(Parcel source)
		{
			return new MessageWrapper(source);
		}

		@Override
		public MessageWrapper[] newArray(int size)
		{
			return new MessageWrapper[size];
		}
	};
}
