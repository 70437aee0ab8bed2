/*
 * A Gson request body with profile fields for an attendee: name, headline, summary, job, company
 * and website as strings, plus a completeness flag. All seven values are fixed in the constructor
 * and have no getters.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class UpdateAttendee {
    @SerializedName("name")
    private final String mName;
    @SerializedName("headline")
    private final String mHeadline;
    @SerializedName("summary")
    private final String mSummary;
    @SerializedName("job")
    private final String mJob;
    @SerializedName("company")
    private final String mCompany;
    @SerializedName("website")
    private final String mWebsite;
    /**
     * As a primitive boolean it is always serialized as true or false; it cannot be absent like
     * the string fields.
     */
    @SerializedName("hasCompleteProfile")
    private final boolean mHasCompleteProfile;

    public UpdateAttendee(String name, String headline, String summary, String job, String company, String website, boolean hasCompleteProfile) {
        mName = name;
        mHeadline = headline;
        mSummary = summary;
        mJob = job;
        mCompany = company;
        mWebsite = website;
        mHasCompleteProfile = hasCompleteProfile;
    }
}
