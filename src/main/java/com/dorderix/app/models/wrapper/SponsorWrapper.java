/*
 * Holds a titled list of sponsors, filled by Gson from the "sponsors" and "title" keys and passed
 * between components as a Parcelable. The getters return both values through base-class helpers.
 * The parcel holds the base state, then the list, then the title, and the Parcel constructor reads
 * them back in exactly that order.
 */
package com.dorderix.app.models.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.Sponsor;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SponsorWrapper extends BaseParcelableDataModel
{
	/*
	 * Getters
	 * **********************************************************************************************
	 */

	public List<Sponsor> getSponsors()
	{
		return getCollectionProperty(mSponsors);
	}

	public String getTitle()
	{
		return getStringProperty(mTitle);
	}

	/*
	 * Fields
	 * **********************************************************************************************
	 */

	@SerializedName("sponsors")
	private List<Sponsor> mSponsors;

	@SerializedName("title")
	private String mTitle;

	/*
	 * Implement Parcelable
	 * **********************************************************************************************
	 */

	public SponsorWrapper()
	{
		super();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		// writeTypedList writes the element count before the items and marks a null list, so the
		// read side gets null back for it.
		dest.writeTypedList(this.mSponsors);
		dest.writeString(this.mTitle);
	}

	protected SponsorWrapper(Parcel in)
	{
		super(in);

		// The list is rebuilt with Sponsor.CREATOR, which must match the element type written by
		// writeTypedList.
		this.mSponsors = in.createTypedArrayList(Sponsor.CREATOR);
		this.mTitle = in.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<SponsorWrapper> CREATOR = new Parcelable.Creator<SponsorWrapper>()
	{
		public SponsorWrapper createFromParcel(Parcel source)
		{
			return new SponsorWrapper(source);
		}

		public SponsorWrapper[] newArray(int size)
		{
			return new SponsorWrapper[size];
		}
	};
}
