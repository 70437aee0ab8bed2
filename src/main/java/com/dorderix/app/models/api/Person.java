/*
 * Carries a person's profile fields, filled from JSON by Gson through the @SerializedName keys or
 * built directly, and passed between components as a Parcelable. Every field is a nullable String
 * with a getter that routes through the base class's getStringProperty and a plain setter.
 * Parceling writes the base-class state first, then the nine strings in a fixed order that the
 * parcel constructor mirrors.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class Person extends BaseParcelableDataModel {

    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("headline")
    private String mHeadline;
    @SerializedName("summary")
    private String mSummary;
    @SerializedName("job")
    private String mJob;
    @SerializedName("company")
    private String mCompany;
    @SerializedName("website")
    private String mWebsite;
    @SerializedName("photoUrl")
    private String mPhotoUrl;

    /**
     * Gives Gson a no-argument constructor to create the instance before it sets fields from JSON.
     */
    public Person() {
    }

    /**
     * Sets only id, name, photo URL, job and company; email, headline, summary and website stay
     * null until their setters run.
     */
    public Person(String id, String name, String photoUrl, String job, String company) {
        mId = id;
        mName = name;
        mPhotoUrl = photoUrl;
        mJob = job;
        mCompany = company;
    }

    public String getId() {
        return getStringProperty(mId);
    }

    public String getName() {
        return getStringProperty(mName);
    }

    public String getEmail() {
        return getStringProperty(mEmail);
    }

    public String getHeadline() {
        return getStringProperty(mHeadline);
    }

    public String getSummary() {
        return getStringProperty(mSummary);
    }

    public String getJob() {
        return getStringProperty(mJob);
    }

    public String getCompany() {
        return getStringProperty(mCompany);
    }

    public String getWebsite() {
        return getStringProperty(mWebsite);
    }

    public String getPhotoUrl() {
        return getStringProperty(mPhotoUrl);
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setHeadline(String headline) {
        mHeadline = headline;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void setJob(String job) {
        mJob = job;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is a contract with the parcel constructor. Because every value is a string and
     * nothing checks types, swapping two lines would quietly put, say, the email into the name
     * field on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mEmail);
        dest.writeString(this.mHeadline);
        dest.writeString(this.mSummary);
        dest.writeString(this.mJob);
        dest.writeString(this.mCompany);
        dest.writeString(this.mWebsite);
        dest.writeString(this.mPhotoUrl);
    }

    /**
     * Calls super first because the base class wrote its state ahead of these fields.
     */
    protected Person(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mName = in.readString();
        this.mEmail = in.readString();
        this.mHeadline = in.readString();
        this.mSummary = in.readString();
        this.mJob = in.readString();
        this.mCompany = in.readString();
        this.mWebsite = in.readString();
        this.mPhotoUrl = in.readString();
    }
}
