/*
 * Saves and restores the session's event, event list, bookmarks and attendee as Gson JSON in
 * private app files, moving data between those files and EventManager, BookmarkManager and
 * AttendeeManager. restoreAll reads each file and pushes the results into the managers, while
 * saveAll pulls from the managers and writes. clearAll blanks files so that a later restore yields
 * null or empty values. readFile and writeFile do all the file work and report failure as null or
 * false rather than by throwing.
 */
package com.dorderix.app.managers.core;

import android.content.Context;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.wrapper.BookmarksWrapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersistenceManager {

	public static PersistenceManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void restoreAll(Context context) {
		// A missing or empty file gives null for the event and attendee and an empty list for
		// events and bookmarks, so the managers are handed those values.
		EventManager.getInstance().setEvent(loadEvent(context));
		EventManager.getInstance().setEvents(loadEventList(context));
		BookmarkManager.getInstance().setBookmarks(loadBookmarks(context));
		AttendeeManager.getInstance().setAttendee(loadAttendee(context));
	}

	public void saveAll(Context context) {
		saveBookmarks(context);
		saveAttendee(context);
		saveEvent(context);
		saveEventList(context);
	}

	public void clearAll(Context context) {
		// Bookmarks are not blanked here; the loaders read an empty string back as no data.
		writeFile(context, "embly_attendee", "");
		writeFile(context, "embly_event", "");
		writeFile(context, "embly_event_list", "");
	}

	// BOOKMARKS

	private void saveBookmarks(Context context) {
		final List<BookmarksWrapper> bookmarksList = BookmarkManager.getInstance().getBookmarks();
		BookmarksWrapper[] bookmarksArray = new BookmarksWrapper[0];
		// A null list is written as an empty JSON array, so the loader gets an empty list back.
		if (bookmarksList != null) { bookmarksArray = bookmarksList.toArray(new BookmarksWrapper[bookmarksList.size()]);}
		writeFile(context, "embly_bookmarks", SessionPreferences.getInstance().getGson().toJson(bookmarksArray));
	}

	private List<BookmarksWrapper> loadBookmarks(Context context) {
		List<BookmarksWrapper> bookmarksList = new ArrayList<>();
		String json = readFile(context, "embly_bookmarks");
		if (!StringUtils.isEmpty(json)) {
			BookmarksWrapper[] bookmarksArray = SessionPreferences.getInstance().getGson().fromJson(json, BookmarksWrapper[].class);
			// A file holding the JSON literal null parses to a null array, which this check skips.
			if (bookmarksArray != null && bookmarksArray.length > 0) bookmarksList.addAll(Arrays.asList(bookmarksArray));
		}
		return bookmarksList;
	}

	// ATTENDEE

	public boolean saveAttendee(Context context) {
		Attendee attendee = AttendeeManager.getInstance().getAttendee();
		// Gson writes a null attendee as the text null, which loadAttendee parses back to null.
		return writeFile(context, "embly_attendee", SessionPreferences.getInstance().getGson().toJson(attendee));
	}

	public Attendee loadAttendee(Context context) {
		String json = readFile(context, "embly_attendee");
		Attendee result = null;
		if (!StringUtils.isEmpty(json)) {
			result = SessionPreferences.getInstance().getGson().fromJson(json, Attendee.class);
		}
		return result;
	}

	// EVENT

	public boolean saveEvent(Context context) {
		Event event = EventManager.getInstance().getEvent();
		return writeFile(context, "embly_event", SessionPreferences.getInstance().getGson().toJson(event));
	}

	public Event loadEvent(Context context) {
		String json = readFile(context, "embly_event");
		Event result = null;
		if (!StringUtils.isEmpty(json)) {
			result = SessionPreferences.getInstance().getGson().fromJson(json, Event.class);
		}
		return result;
	}

	// EVENT LIST

	public void saveEventList(Context context) {
		final List<Event> eventList = EventManager.getInstance().getEvents();
		Event[] eventArray = new Event[0];
		if (eventList != null) { eventArray = eventList.toArray(new Event[eventList.size()]);}
		writeFile(context, "embly_event_list", SessionPreferences.getInstance().getGson().toJson(eventArray));
	}

	private ArrayList<Event> loadEventList(Context context) {
		ArrayList<Event> eventList = new ArrayList<>();
		String json = readFile(context, "embly_event_list");
		if (!StringUtils.isEmpty(json)) {
			Event[] eventsArray = SessionPreferences.getInstance().getGson().fromJson(json, Event[].class);
			if (eventsArray != null && eventsArray.length > 0) eventList.addAll(Arrays.asList(eventsArray));
		}
		return eventList;
	}

	// HELPERS

	private String readFile(Context context, String fileName) {
		try {
			// A missing file throws FileNotFoundException, which is an IOException, so a first run
			// returns null.
			FileInputStream inputStream = context.openFileInput(fileName);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) stringBuilder.append(line);
			return stringBuilder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean writeFile(Context context, String fileName, String content) {
		try {
			// MODE_PRIVATE replaces any existing content; getBytes uses the platform default
			// charset.
			FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStream.write(content.getBytes());
			outputStream.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		private static final PersistenceManager INSTANCE = new PersistenceManager();
	}
}
