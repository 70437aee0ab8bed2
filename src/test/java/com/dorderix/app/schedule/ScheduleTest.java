/*
 * Walks the schedule of an entered event: the day and room pagers, a session's detail, bookmarking
 * with and without calendar access, and sending a question about a session. The inherited helpers
 * find the visible day and room through nested pagers, tap tabs and session rows, and replay an
 * activity's return to its caller with returnTo. Bookmarks are checked in the embly_bookmarks file
 * and through BookmarkManager, and questions in the backend's list. The calendar test switches
 * calendar access on in SessionPreferences and fakes an account and a calendar cursor. The @After
 * method resets those preference values after every test.
 */
package com.dorderix.app.schedule;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.activities.session.SessionQuestionActivity;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule, the session detail and bookmarks, the session questions. */
public class ScheduleTest extends ScheduleScreens {

    @After
    public void forgetCalendar() {
        SessionPreferences.getInstance().setAccessGoogleCalendar(false);
        SessionPreferences.getInstance().setGoogleCalendarAccount("");
    }

    /** One tab per day, the first day not ended chosen; the day's sessions by room; a tap opens the session. */
    @Test
    public void scheduleByDayAndRoom() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.SCHEDULE);

        ViewPager days = pager(home.getCurrentFragment());
        assertEquals(Arrays.asList("Day 1", "Day 2", "Day 3"), texts(home.getCurrentFragment().getView().findViewById(R.id.emb_tabs)));
        // Item 1, the second day, must be selected, which follows from the named rule that the
        // first day not yet ended is chosen.
        assertEquals(1, days.getCurrentItem());
        assertEquals(Arrays.asList("MAIN HALL", "ROOM B"), texts(currentDay(home).getView().findViewById(R.id.emb_tabs)));
        List<String> mainHall = texts(currentRoomSessions(home));
        assertTrue(mainHall.toString(), mainHall.containsAll(Arrays.asList("Live: building event apps", "Lunch")));
        // The panel belongs to the second room, so it must be absent from the first room's list.
        assertFalse(mainHall.contains("Panel: offline first"));

        // Tab 1 of the day's room tabs moves the inner pager. tapTab draws frames afterwards, so
        // currentRoomSessions reads the new room.
        tapTab(home, currentDay(home).getView(), 1);
        assertTrue(texts(currentRoomSessions(home)).contains("Panel: offline first"));

        // tapSession clicks the row's rlSessionContainer and fails, listing the row texts, when no
        // row shows that name.
        tapSession(currentRoomSessions(home), "Panel: offline first");
        Activity detail = next(home);
        frames(detail, 300);
        assertTrue(detail instanceof SessionDetailActivity);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Panel: offline first", "Room B", "Joao Pires", "Lee Chen")));
    }

    /** An event whose schedule has no days shows the empty schedule view. */
    @Test
    public void emptySchedule() {
        // ev-solo's schedule has no days, so both the empty title and the empty description must
        // be visible.
        NavigationMenuActivity home = enterEvent("ev-solo");
        openMenu(home, MenuType.Type.SCHEDULE);

        assertTrue(visibleTexts(home).containsAll(Arrays.asList(home.getString(R.string.emb_schedule_empty_title),
                home.getString(R.string.emb_schedule_empty_description))));
    }

    /** The detail shows header, speakers, files and "ask"; the bookmark is stored and listed in the bookmarks. */
    @Test
    public void bookmarkASession() throws IOException {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.SCHEDULE);
        // The day pager opens on the second day, so tab 0 is tapped to reach the opening keynote
        // listed on the first day.
        tapTab(home, home.getCurrentFragment().getView(), 0);
        tapSession(currentRoomSessions(home), "Opening keynote");
        Activity detail = next(home);
        frames(detail, 300);
        RecyclerView content = (RecyclerView) detail.findViewById(R.id.emb_sessions_speakers_list);
        // Scrolling to the last item has the RecyclerView lay out its lower rows, such as the
        // files and the ask button, so their texts can be asserted. It scrolls back to 0 before
        // the bookmark icon is tapped.
        content.scrollToPosition(content.getAdapter().getItemCount() - 1);
        frames(detail, 300);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Opening keynote", "Main Hall", "Where events and apps meet.",
                "Marta Alves", "Agenda", "Ask a question")));

        content.scrollToPosition(0);
        frames(detail, 300);
        detail.findViewById(R.id.ivBookmark).performClick();
        frames(detail, 300);
        assertTrue(visibleTexts(detail).contains("Session bookmarked"));
        // Matching the id with its quotes keeps a longer id that merely contains s-keynote from
        // passing.
        assertTrue(storedBookmarks().contains("\"s-keynote\""));

        // returnTo then runs pause, result and resume on home, so the bookmarks menu that follows
        // is opened on a resumed activity.
        detail.onBackPressed();
        returnTo(home, detail);
        openMenu(home, MenuType.Type.BOOKMARKS);
        ListView bookmarks = (ListView) home.getCurrentFragment().getView().findViewById(R.id.emb_list_view);
        assertTrue(texts(bookmarks).contains("Opening keynote"));
        // Exactly one entry: the single bookmark made above.
        assertEquals(1, bookmarks.getAdapter().getCount());
    }

    /**
     * With the calendar allowed in the settings, the bookmark asks for the calendar permission: refused, nothing is
     * bookmarked and it asks again; granted, the session is bookmarked and written into the Google account's calendar.
     */
    @Test
    public void bookmarkInTheCalendar() {
        Application app = RuntimeEnvironment.getApplication();
        logIn("ana@dorderix.test", "ana-pass-1");
        SessionPreferences.getInstance().setAccessGoogleCalendar(true);
        // A com.google account is added so the bookmark has an account whose calendar can be
        // looked up.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ana@gmail.com", "com.google"));
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The cursor answers moveToFirst with true and every getLong with 7. Any query on the
        // calendars URI thus finds one row, id 7, which the inserted event must carry.
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() { // the account's calendar: id 7
            @Override public boolean moveToFirst() { return true; }
            @Override public long getLong(int column) { return 7; }
            @Override public void close() { }
        });

        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.SCHEDULE);
        tapSession(currentRoomSessions(home), "Live: building event apps");
        Activity detail = next(home);
        frames(detail, 300);
        detail.findViewById(R.id.ivBookmark).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // The activity is expected to use request code 3 for this request, and the same code is
        // sent back with the answers below.
        assertEquals(3, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));

        // A denial must store no bookmark and write no calendar event.
        answerPermissions(detail, asked, PackageManager.PERMISSION_DENIED);
        assertTrue(BookmarkManager.getInstance().getBookmarkedSessions("ev-summit").isEmpty());
        assertTrue(resolver.getInsertStatements().isEmpty());
        // assertNotSame compares identity, so a new request object shows the activity asked again
        // after the denial.
        assertNotSame(asked, shadowOf(detail).getLastRequestedPermission());

        // The grant is registered before the answer is delivered, so the activity's permission
        // check passes when it handles the newest request.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        answerPermissions(detail, shadowOf(detail).getLastRequestedPermission(), PackageManager.PERMISSION_GRANTED);
        frames(detail, 300);
        assertTrue(visibleTexts(detail).contains("Session bookmarked"));
        // s-live is the id of the session tapped above, now first in the event's bookmarks.
        assertEquals("s-live", BookmarkManager.getInstance().getBookmarkedSessions("ev-summit").get(0).getId());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getUri());
        ContentValues event = insert.getContentValues();
        assertEquals("Live: building event apps", event.getAsString(CalendarContract.Events.TITLE));
        // 7 is the id the fake cursor returned, so the event was written to that calendar.
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
    }

    /** From the session, a question of up to 280 characters is sent; the stand-in keeps it; the session says so. */
    @Test
    public void askAQuestion() {
        logIn("ana@dorderix.test", "ana-pass-1");
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.SCHEDULE);
        tapSession(currentRoomSessions(home), "Live: building event apps");
        Activity detail = next(home);
        frames(detail, 300);
        RecyclerView content = (RecyclerView) detail.findViewById(R.id.emb_sessions_speakers_list);
        // Scrolling to the end lays out the question button before it is clicked.
        content.scrollToPosition(content.getAdapter().getItemCount() - 1);
        frames(detail, 300);
        detail.findViewById(R.id.emb_button_question).findViewById(R.id.rlInnerContainer).performClick();
        Activity ask = next(detail);
        assertTrue(ask instanceof SessionQuestionActivity);

        ((EditText) ask.findViewById(R.id.emb_edit_text)).setText("How do you test event apps?");
        // The counter shows the characters left out of 280. The question has 27 characters, so 253
        // must be visible.
        assertTrue(visibleTexts(ask).contains(String.valueOf(280 - "How do you test event apps?".length())));
        ask.findViewById(R.id.emb_button).performClick();
        waitUntil("the question sent", ask::isFinishing);

        // get(0) reads the first stored question. The three fields tie it to this session, this
        // user and the exact text typed.
        JsonObject question = backend.questions().get(0);
        assertEquals("s-live", question.get("sessionId").getAsString());
        assertEquals("u-ana", question.get("attendeeId").getAsString());
        assertEquals("How do you test event apps?", question.get("question").getAsString());
        // Hands the question activity's result to the detail, which then must show that the
        // question was sent.
        returnTo(detail, ask);
        assertTrue(visibleTexts(detail).contains("Question sent"));
    }

    /** An empty question is not sent: the code's dialog asks for it. */
    @Test
    public void emptyQuestionIsRefused() {
        logIn("ana@dorderix.test", "ana-pass-1");
        enterEvent("ev-summit");
        // The question screen is started directly with the session id as its session extra,
        // without going through the detail.
        Activity ask = start(SessionQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SessionQuestionActivity.class).putExtra("session", "s-live"));

        ((EditText) ask.findViewById(R.id.emb_edit_text)).setText("   ");
        // The text is only spaces, so the refusal shows that blank input counts as empty.
        ask.findViewById(R.id.emb_button).performClick();
        idle(300);
        assertEquals(ask.getString(R.string.emb_question_can_not_be_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(ask.isFinishing());
        // The refused question must leave the backend's question list empty.
        assertTrue(backend.questions().isEmpty());
    }

    /** The user answers the permission dialog: Android hands the answer to the activity as a result. */
    private static void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request, int answer) {
        // One result per requested permission, all with the same answer, since names and results
        // are matched by position.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        // The extras use the platform's keys for permission names and results. Dispatching the
        // result under the requestPermissions who-string makes the activity's own permission
        // callback receive it as it would from the system dialog.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    private static String storedBookmarks() throws IOException {
        // Reads the whole bookmarks file from app-private storage as UTF-8. try-with-resources
        // closes the stream even when reading throws.
        try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput("embly_bookmarks")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
