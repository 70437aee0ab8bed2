/*
 * Describes one row for a sponsor list: a row type, a title, an optional sponsor and left and
 * right offsets, all fixed at construction. The fields carry Gson names and are copied through an
 * Android parcel. writeToParcel and the Parcel constructor must stay symmetric, in this order:
 * base state, type, title, sponsor, left offset, right offset.
 */
package com.dorderix.app.models.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.Sponsor;
import com.dorderix.app.models.enums.SponsorAdapterType;
import com.google.gson.annotations.SerializedName;

public class SponsorAdapterWrapper extends BaseParcelableDataModel
{
    public SponsorAdapterWrapper(SponsorAdapterType adapterType, String title, Sponsor sponsor, int adapterItemLeftOffset, int adapterItemRightOffset)
    {
        mAdapterType = adapterType;
        mTitle = title;
        mSponsor = sponsor;
        mAdapterItemLeftOffset = adapterItemLeftOffset;
        mAdapterItemRightOffset = adapterItemRightOffset;
    }

    public SponsorAdapterType getAdapterType()
    {
        return mAdapterType;
    }

    public String getTitle()
    {
        return getStringProperty(mTitle);
    }

    public Sponsor getSponsor()
    {
        return mSponsor;
    }

    public int getAdapterIteLeftOffset()
    {
        return mAdapterItemLeftOffset;
    }

    public int getAdapterIteRightOffset()
    {
        return mAdapterItemRightOffset;
    }

    /*
     * Fields
     * **********************************************************************************************
     */

    @SerializedName("type")
    private SponsorAdapterType mAdapterType;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("sponsor")
    private Sponsor mSponsor;

    @SerializedName("adapterItemLeftOffset")
    private int mAdapterItemLeftOffset;

    @SerializedName("adapterItemRightOffset")
    private int mAdapterItemRightOffset;

    /*
     * Implement Parcelable
     * **********************************************************************************************
     */

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // The enum is stored by ordinal with -1 for null; a constant at ordinal 2 is written as 2
        // and read back as values()[2], so reordering the enum constants changes which constant an
        // already written parcel decodes to.
        dest.writeInt(this.mAdapterType == null ? -1 : this.mAdapterType.ordinal());
        dest.writeString(this.mTitle);
        // writeParcelable passes the caller's flags on to the sponsor's own writeToParcel.
        dest.writeParcelable(this.mSponsor, flags);
        dest.writeInt(this.mAdapterItemLeftOffset);
        dest.writeInt(this.mAdapterItemRightOffset);
    }

    protected SponsorAdapterWrapper(Parcel in)
    {
        super(in);

        int tmpMAdapterType = in.readInt();
        // Any value other than -1 is used directly as an index into values(); -1 restores null.
        this.mAdapterType = tmpMAdapterType == -1 ? null : SponsorAdapterType.values()[tmpMAdapterType];
        this.mTitle = in.readString();
        // Sponsor's class loader lets the nested parcelable be found when unparcelling; a null
        // sponsor written by writeParcelable reads back as null.
        this.mSponsor = in.readParcelable(Sponsor.class.getClassLoader());
        this.mAdapterItemLeftOffset = in.readInt();
        this.mAdapterItemRightOffset = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<SponsorAdapterWrapper> CREATOR = new Parcelable.Creator<SponsorAdapterWrapper>() {
        @Override
        public SponsorAdapterWrapper createFromParcel(Parcel source)
        {
            return new SponsorAdapterWrapper(source);
        }

        @Override
        public SponsorAdapterWrapper[] newArray(int size)
        {
            return new SponsorAdapterWrapper[size];
        }
    };
}
