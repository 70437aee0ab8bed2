/*
 * Holds a list of messages together with one attendee, filled by Gson from the "messages" and
 * "attendee" keys; with no constructor or setters, a field stays null when its key is missing.
 */
package com.dorderix.app.models.wrapper;

import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageListWrapper
{
	/*
	 * Fields
	 * **********************************************************************************************
	 */

	@SerializedName("messages")
	private List<Message> mMessages;

	@SerializedName("attendee")
	private Attendee mAttendee;

	/*
	 * Getters
	 * **********************************************************************************************
	 */

	public List<Message> getMessages()
	{
		return mMessages;
	}

	public Attendee getAttendee()
	{
		return mAttendee;
	}
}
