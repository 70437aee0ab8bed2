/*
 * Holds one text in three locale variants, read from the JSON keys "pt", "pt-BR" and "en" and
 * passed between components as a Parcelable. MenuItem uses it for custom titles and copies it with
 * the copy constructor.
 */
package com.dorderix.app.models.api.menuItems;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class Language extends BaseParcelableDataModel {
    @SerializedName("pt")
    private String mPt;
    @SerializedName("pt-BR")
    private String mBr;
    @SerializedName("en")
    private String mEn;

    public String getPt() {
        return getStringProperty(mPt);
    }

    public String getBr() {
        return getStringProperty(mBr);
    }

    public String getEn() {
        return getStringProperty(mEn);
    }

    public Language() {
        super();
    }

    /**
     * Copies the values through the getters, so the copy holds what getStringProperty returns
     * rather than the raw fields.
     */
    public Language(Language language) {
        this.mPt = language.getPt();
        this.mEn = language.getEn();
        this.mBr = language.getBr();
    }

    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    /**
     * Writes after the base class data in the order pt, pt-BR, en; the Parcel constructor must
     * read them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mPt);
        dest.writeString(this.mBr);
        dest.writeString(this.mEn);
    }

    protected Language(Parcel in) {
        super(in);
        this.mPt = in.readString();
        this.mBr = in.readString();
        this.mEn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
