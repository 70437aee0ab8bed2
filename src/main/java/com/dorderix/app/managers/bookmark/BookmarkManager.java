/*
 * Keeps the bookmarked sessions of each event id in memory as BookmarksWrapper entries and saves
 * them through PersistenceManager after every toggle. When calendar access is on in
 * SessionPreferences, a toggle also inserts or deletes an event in the calendar of the stored or
 * first Google account and records that event's id on the session. The event given to setEvent
 * decides whose bookmarks become timeline reminder items, each dated 15 minutes before its session
 * starts. With sync on, toggleBookmark needs calendar permission, and without it reports failure
 * before changing anything.
 */
package com.dorderix.app.managers.bookmark;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.managers.accounts.AccountManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.PersistenceManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.wrapper.BookmarksWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * This manager keeps the bookmarked sessions of each event (saved to a local file through {@link PersistenceManager})
 * and, when the user allowed it in the settings, mirrors them as events of the device's Google calendar.
 * <p>Usage - <pre>{@code
 * BookmarkManager.getInstance().toggleBookmark(activity, session, eventId, callback);
 * }</pre>
 */
public class BookmarkManager {

    /**
     * toggleBookmark calls exactly one of these methods on each run: the failure method on a
     * missing permission, or the change method with the new state.
     */
    public interface BookmarkCallback {
        void onBookmarkChanged(boolean isBookmarked);

        // The calendar could not be updated (missing permission): the bookmark was not changed
        void onBookmarkFailed(Session session);
    }

    // The bookmark reminder shows in the timeline 15 minutes before the session starts
    private static final int REMINDER_MINUTES = 15;

    /**
     * One wrapper per event id. A toggle replaces the event's wrapper instead of editing it in
     * place.
     */
    private List<BookmarksWrapper> bookmarks = new ArrayList<>();
    /**
     * Null until setEvent is called, and while it is null the timeline methods return empty lists.
     */
    private Event event;

    public static BookmarkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Returns the live list, so changes made by callers go straight into the manager's state.
     */
    public List<BookmarksWrapper> getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(List<BookmarksWrapper> bookmarks) {
        // Stores a copy, and null becomes an empty list.
        this.bookmarks = bookmarks == null ? new ArrayList<BookmarksWrapper>() : new ArrayList<>(bookmarks);
    }

    public List<Session> getBookmarkedSessions(String eventId) {
        BookmarksWrapper wrapper = findWrapper(eventId);
        // An event with no wrapper gets a new empty list, so callers never receive null.
        return wrapper == null ? new ArrayList<Session>() : wrapper.getBookmarks();
    }

    public boolean isBookmarked(Session session, String eventId) {
        // Matching uses the Session's equals, as List.contains does.
        return session != null && getBookmarkedSessions(eventId).contains(session);
    }

    /**
     * Adds the session to the event's bookmarks, or removes it if already there
     *
     * @param activity activity that holds the calendar permission
     * @param session  session to bookmark
     * @param eventId  event of the session
     * @param callback result: the new bookmark state, or a failure when the calendar cannot be written
     */
    public void toggleBookmark(Activity activity, Session session, String eventId, BookmarkCallback callback) {
        boolean calendarSync = isCalendarSyncEnabled();
        // The failure is reported before any state, calendar or file is touched.
        if (calendarSync && !PermissionManager.getInstance().hasCalendarPermission(activity)) {
            callback.onBookmarkFailed(session);
            return;
        }

        // The copy is edited and then stored in a new wrapper, so the wrapper's existing list is
        // left unchanged.
        List<Session> sessions = new ArrayList<>(getBookmarkedSessions(eventId));
        int index = sessions.indexOf(session);
        // Not found means the toggle adds the session. Found means it removes it.
        boolean bookmarked = index < 0;

        if (bookmarked) {
            session.setBookmarked(true);
            // The calendar insert happens before the add, so the stored session carries the
            // calendar event id.
            if (calendarSync) addToCalendar(activity, session);
            sessions.add(session);
        } else {
            // The removed instance holds the calendar id recorded when it was added, and the
            // passed session may be a different but equal object. That is why the delete uses the
            // stored one and the passed one is only reset.
            Session stored = sessions.remove(index);
            if (calendarSync) removeFromCalendar(activity, stored);
            session.setBookmarked(false);
            session.setGoogleCalendarEventId(-1);
        }

        BookmarksWrapper wrapper = findWrapper(eventId);
        // Removing and re-adding moves the event's wrapper to the end of the list.
        if (wrapper != null) bookmarks.remove(wrapper);
        bookmarks.add(new BookmarksWrapper(eventId, sessions));
        PersistenceManager.getInstance().saveAll(activity);

        callback.onBookmarkChanged(bookmarked);
    }

    // region TIMELINE

    /**
     * Bookmark reminders of the current event up to the given date
     */
    public List<TimelineFeedItem> getBookmarksSince(Date date) {
        // A null start means no lower bound, so every reminder at or before the date is returned.
        return getBookmarksBetween(null, date);
    }

    /**
     * Bookmark reminders of the current event between the given dates
     */
    public List<TimelineFeedItem> getBookmarksBetween(Date from, Date to) {
        List<TimelineFeedItem> items = new ArrayList<>();
        if (event == null) return items;

        for (Session session : getBookmarkedSessions(event.getId())) {
            Date reminder = getReminderDate(session);
            if (reminder == null) continue;
            // Both bounds are inclusive. A session at 10:00 has its reminder at 9:45, which is
            // kept when from is exactly 9:45.
            if ((from == null || !reminder.before(from)) && (to == null || !reminder.after(to))) {
                // The item's date is the reminder time in ISO format, not the session start.
                items.add(new TimelineFeedItem<>(EventDateFormatter.getInstance().getIsoFormat().format(reminder),
                        TimelineItemType.BOOKMARKS, session));
            }
        }
        return items;
    }

    private Date getReminderDate(Session session) {
        try {
            Date start = EventDateFormatter.getInstance().parseDate(session.getStartTime());
            // 15 × 60 × 1000 = 900000 ms before the start.
            return new Date(start.getTime() - REMINDER_MINUTES * 60 * 1000L);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // endregion

    // region CALENDAR

    private boolean isCalendarSyncEnabled() {
        return SessionPreferences.getInstance().isAccessGoogleCalendar();
    }

    // The calendar's account: the device's first Google account, remembered on first use
    private String getCalendarAccount(Context context) {
        // The remembered account is reused. Only when none is stored is the first device account
        // taken and saved, and with no accounts the stored empty value is returned.
        String account = SessionPreferences.getInstance().getGoogleCalendarAccount();
        if (TextUtils.isEmpty(account)) {
            List<Account> accounts = AccountManager.getInstance().getAccounts(context);
            if (!accounts.isEmpty()) {
                account = accounts.get(0).name;
                SessionPreferences.getInstance().setGoogleCalendarAccount(account);
            }
        }
        return account;
    }

    private void addToCalendar(Context context, Session session) {
        long calendarId = findCalendarId(context, getCalendarAccount(context));
        // Without a matching calendar no event is written, but the bookmark is still added.
        if (calendarId < 0) return;

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, session.getName());
        values.put(CalendarContract.Events.DESCRIPTION, session.getDescription());
        values.put(CalendarContract.Events.DTSTART, EventDateFormatter.getInstance().parseDate(session.getStartTime()).getTime());
        values.put(CalendarContract.Events.DTEND, EventDateFormatter.getInstance().parseDate(session.getEndTime()).getTime());
        // The event is written in the device's current time zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        if (session.getRoom() != null) {
            values.put(CalendarContract.Events.EVENT_LOCATION, session.getRoom().getName());
        }

        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri != null) {
            // The new event's id is the last segment of the returned URI, narrowed to int.
            session.setGoogleCalendarEventId((int) ContentUris.parseId(uri));
        }
    }

    private void removeFromCalendar(Context context, Session session) {
        // A negative id means no calendar event was recorded, because unbookmarking resets the id
        // to -1.
        if (session.getGoogleCalendarEventId() < 0) return;
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, session.getGoogleCalendarEventId());
        context.getContentResolver().delete(uri, null, null);
    }

    private long findCalendarId(Context context, String accountName) {
        ContentResolver resolver = context.getContentResolver();
        // Only the _ID column is queried for calendars of the account, and the first row wins.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
                new String[]{accountName}, null);
        // A null cursor is treated like no calendar.
        if (cursor == null) return -1;
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // The finally block closes the cursor on every return path.
            cursor.close();
        }
    }

    // endregion

    private BookmarksWrapper findWrapper(String eventId) {
        for (BookmarksWrapper wrapper : bookmarks) {
            // Compares with the wrapper's event id as the receiver, so a wrapper must never hold a
            // null id.
            if (wrapper.getEventId().equals(eventId)) return wrapper;
        }
        return null;
    }

    private static class InstanceHolder {
        private static final BookmarkManager INSTANCE = new BookmarkManager();
    }
}
