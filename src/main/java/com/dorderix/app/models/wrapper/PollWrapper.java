/*
 * Bundles a poll with an integer type and an optional title, named for Gson as "poll", "type" and
 * "title".
 */
package com.dorderix.app.models.wrapper;

import com.dorderix.app.models.api.Poll;
import com.google.gson.annotations.SerializedName;

public class PollWrapper
{
    public PollWrapper(Poll poll, int type)
    {
        mPoll = poll;
        mType = type;
    }

    /**
     * Delegates to the two-argument constructor first, then sets the title; with that constructor
     * alone the title stays null.
     */
    public PollWrapper(Poll poll, int type, String title)
    {
        this(poll, type);

        mTitle = title;
    }

    /*
     * Getters and setters
     * **********************************************************************************************
     */

    public Poll getPoll()
    {
        return mPoll;
    }

    public int getType()
    {
        return mType;
    }

    public String getTitle()
    {
        return mTitle;
    }

    /*
     * Fields
     * **********************************************************************************************
     */

    @SerializedName("poll")
    private Poll mPoll;

    /**
     * Stored as a plain int with no range check, so any value the caller passes is kept as is.
     */
    @SerializedName("type")
    private int mType;

    @SerializedName("title")
    private String mTitle;
}
