/*
 * Pairs an event with an attendee and records when the pair was last refreshed, in a form that
 * both Java serialization and Gson can store. The constructor stamps the refresh time, and callers
 * may overwrite it later through setLastUpdate.
 */
package com.dorderix.app.models.wrapper;

import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

public class EventWrapper implements Serializable
{
	/*
	 * Fields
	 * **********************************************************************************************
	 */

	private static final long serialVersionUID = -6011965447111127262L;

	@SerializedName("event")
	private Event mEvent;

	@SerializedName("attendee")
	private Attendee mAttendee;

	@SerializedName("lastUpdate")
	private Calendar mLastUpdate;

	/*
	 * Constructor
	 * **********************************************************************************************
	 */

	public EventWrapper(Event event, Attendee attendee)
	{
		super();
		this.mEvent = event;
		this.mAttendee = attendee;
		// Calendar.getInstance gives the current moment in the default time zone and locale, so a
		// newly built wrapper counts as just updated.
		this.mLastUpdate = Calendar.getInstance();
	}

	/*
	 * Getters and setters
	 * **********************************************************************************************
	 */

	public Event getEvent()
	{
		return mEvent;
	}

	public Attendee getAttendee()
	{
		return mAttendee;
	}

	public Calendar getLastUpdate()
	{
		return mLastUpdate;
	}

	public void setLastUpdate(Calendar lastUpdate)
	{
		this.mLastUpdate = lastUpdate;
	}
}
