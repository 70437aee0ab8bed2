/*
 * Exercises the poll screens for one logged-in user of ev-summit, reaching a poll either through
 * the polls list or by starting PollActivity with a poll loaded from PollManager. Choices are made
 * by tapping child views of the question ListView. Submission goes through the footer button and
 * an AlertDialog. Outcomes are read from the backend's event JSON by votes, which returns the
 * stored answer ids under the key u-ana, or null when there are none. frames runs after opening
 * and after each tap, so the list is laid out and drawn before the next tap reaches a child by
 * index.
 */
package com.dorderix.app.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.polls.PollActivity;
import com.dorderix.app.managers.remote.PollManager;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The polls. */
public class PollsTest extends ScheduleScreens {

    /**
     * Runs before every test, so each poll call is made as this user. votes looks up the same
     * user's answers under u-ana.
     */
    @Before
    public void logInAna() {
        logIn("ana@dorderix.test", "ana-pass-1");
    }

    /** The polls split into recent and answered; one answer per question is voted and the poll moves to answered. */
    @Test
    public void answerAPoll() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.POLLS);
        RecyclerView list = (RecyclerView) home.getCurrentFragment().getView().findViewById(R.id.view_RecyclerView);
        // Headers and poll titles share one flat list: Recent with two polls, then Answered with
        // one. So row 1 below is the first poll, not a header.
        assertEquals(Arrays.asList("Recent", "Event feedback", "Day 1 survey", "Answered", "Keynote quiz"), texts(list));

        list.getChildAt(1).performClick();
        Activity poll = next(home);
        frames(poll, 300);
        // Three taps yield only two stored ids, one per question, so the later tap on question 0
        // replaces its earlier choice rather than adding a second answer.
        chooseAnswer(poll, 0, 0);
        chooseAnswer(poll, 0, 1);
        chooseAnswer(poll, 1, 1);
        submit(poll);
        // With every question answered, the dialog asks to confirm completion instead of warning
        // that a question is left open.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(poll.getString(R.string.emb_poll_complete_confirm), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The poll activity finishing is the sign that the submission was accepted.
        waitUntil("the poll answered", poll::isFinishing);

        assertEquals(Arrays.asList("a-verygood", "a-dev"), votes("poll-feedback"));
        // returnTo replays pause, result and resume on home, and that return is what brings the
        // reloaded list into the RecyclerView held since the start.
        returnTo(home, poll);
        // The reload is judged by order: the feedback poll must now come after the Answered
        // header.
        waitUntil("the polls reloaded", () -> texts(list).indexOf("Event feedback") > texts(list).indexOf("Answered"));
        assertEquals(Arrays.asList("Recent", "Day 1 survey", "Answered", "Event feedback", "Keynote quiz"), texts(list));
        assertTrue(visibleTexts(home).contains(home.getString(R.string.emb_poll_answer_posted)));
    }

    /** With no answer chosen the code asks for one; with a question unanswered it asks to confirm (no: nothing sent). */
    @Test
    public void unansweredQuestions() {
        enterEvent("ev-summit");
        Activity poll = openPoll("poll-feedback");
        // Nothing is chosen yet, so submit raises the at-least-one-answer message and no
        // confirmation.
        submit(poll);
        assertEquals(poll.getString(R.string.emb_poll_at_least_one_answer), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Only question 0 is answered, which leaves question 1 empty and makes the next submit ask
        // for the incomplete confirmation.
        chooseAnswer(poll, 0, 2);
        submit(poll);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(poll.getString(R.string.emb_poll_incomplete_confirm), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle lets any pending work run before checking that declining stored no vote and left
        // the poll open.
        idle(500);
        assertNull(votes("poll-feedback"));
        assertFalse(poll.isFinishing());
    }

    /** The stand-in refuses a vote on a closed poll (415) and a second vote (425): the code shows the error. */
    @Test
    public void refusedVotes() {
        enterEvent("ev-summit");
        Activity closed = openPoll("poll-day1");
        chooseAnswer(closed, 0, 0);
        // poll-day1 is refused as closed. Since the refusal stores nothing, votes stays null.
        submitConfirmed(closed);
        waitUntil("the closed poll refused", () -> messageIs(closed.getString(R.string.emb_error_poll_expired)));
        assertNull(votes("poll-day1"));

        Activity feedback = openPoll("poll-feedback");
        // The other device votes before this screen submits, so the screen's vote arrives second
        // and is refused. The stored ids stay those of the first vote, as checked below.
        voteElsewhere("a-excellent", "a-design");
        chooseAnswer(feedback, 0, 0);
        chooseAnswer(feedback, 1, 0);
        submitConfirmed(feedback);
        waitUntil("the second vote refused", () -> messageIs(feedback.getString(R.string.emb_error_poll_already_voted)));
        assertEquals(Arrays.asList("a-excellent", "a-design"), votes("poll-feedback"));
        assertFalse(feedback.isFinishing());
    }

    /** The same user votes from another device meanwhile. */
    private static void voteElsewhere(String... answerIds) {
        // Calls the manager with no screen involved. The explicit <Poll> argument fixes await's
        // result type for this callback.
        ScheduleScreens.<Poll>await("a vote from another device", callback -> PollManager.getInstance().answerPoll(new ArrayList<>(Arrays.asList(answerIds)), callback));
    }

    /** Opens the poll as the polls list does (its intent carries the listed poll). */
    private static Activity openPoll(String pollId) {
        // The poll is taken from PollManager's own list, so the intent's poll extra is the same
        // kind of object the polls list would pass.
        List<Poll> polls = await("the polls", callback -> PollManager.getInstance().loadPolls(callback));
        for (Poll poll : polls) {
            if (poll.getId().equals(pollId)) {
                Activity activity = start(PollActivity.class, new Intent(RuntimeEnvironment.getApplication(), PollActivity.class).putExtra("poll", poll));
                // Taps address question rows by index, so the ListView must have children before
                // anything is chosen.
                waitUntil("the poll", () -> ((ListView) activity.findViewById(R.id.emb_list_view)).getChildCount() > 0);
                frames(activity, 300);
                return activity;
            }
        }
        // An unknown id fails the test at once rather than returning a null activity.
        throw new AssertionError("no poll " + pollId);
    }

    /** Taps answer a of question q. */
    private static void chooseAnswer(Activity poll, int q, int a) {
        // Question q is the q-th child of the ListView and answer a is the a-th child of its
        // emb_layout_wrapper. Both count from 0, and only rows currently laid out can be reached.
        ListView questions = (ListView) poll.findViewById(R.id.emb_list_view);
        ((ViewGroup) questions.getChildAt(q).findViewById(R.id.emb_layout_wrapper)).getChildAt(a).performClick();
        frames(poll, 100);
    }

    /** Taps the submit button below the questions. */
    private static void submit(Activity poll) {
        ListView questions = (ListView) poll.findViewById(R.id.emb_list_view);
        // The submit button sits in the last laid-out child, the footer, so this works only while
        // the footer is on screen.
        View footer = questions.getChildAt(questions.getChildCount() - 1);
        footer.findViewById(R.id.emb_button).findViewById(R.id.rlInnerContainer).performClick();
        idle(100);
    }

    private static void submitConfirmed(Activity poll) {
        submit(poll);
        // Presses the positive button of whatever dialog submit raised. It therefore fits only
        // where that dialog is the confirmation, as after all or some answers are chosen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean messageIs(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns false before any dialog exists or after it is dismissed. String.valueOf turns
        // the CharSequence message, or null, into a string that equals can compare.
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    /** The answers the stand-in stored for ana on that poll, or null. */
    private List<String> votes(String pollId) {
        // Each poll in the event's polls array keeps its votes in an object keyed by user id, each
        // holding an array of answer ids.
        for (JsonElement p : backend.eventData("ev-summit").getAsJsonArray("polls")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(pollId)) {
                // A missing votes object and a missing u-ana key both mean this user has no stored
                // vote. Both return null, which the tests check with assertNull.
                if (!p.getAsJsonObject().has("votes") || !p.getAsJsonObject().getAsJsonObject("votes").has("u-ana")) {
                    return null;
                }
                List<String> ids = new ArrayList<>();
                for (JsonElement id : p.getAsJsonObject().getAsJsonObject("votes").getAsJsonArray("u-ana")) {
                    ids.add(id.getAsString());
                }
                return ids;
            }
        }
        // An unknown poll id fails rather than reading as "no vote".
        throw new AssertionError("no poll " + pollId);
    }
}
