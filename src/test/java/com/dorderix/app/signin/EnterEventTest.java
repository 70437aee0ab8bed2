package com.dorderix.app.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.event.EmailValidationActivity;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Enter a private event with its access code and an e-mail of its guest list. */
public class EnterEventTest extends SignInTestBase {

    /** A guest's e-mail: POST auth/skylogin/, GET event, and the event's home. */
    @Test
    public void guestEntersTheEvent() {
        // ev-partner accepts PARTNER24 as its code. The refusal test uses WRONG to get 481.
        Activity validation = emailValidation("PARTNER24");
        type(validation, "fabio@dorderix.test");
        tapButton(validation);

        assertTrue(next(validation) instanceof NavigationMenuActivity);
        assertEquals("ev-partner", EventManager.getInstance().getEvent().getId());
        assertEquals("fabio@dorderix.test", SessionPreferences.getInstance().getEmail());
        // After entering, the backend holds the guest as a user.
        assertNotNull(backend.user("fabio@dorderix.test"));
        assertTrue(backend.sessionTokens("fabio@dorderix.test").contains(SessionPreferences.getInstance().getUserServerAuth().getUserToken()));
    }

    /** The guest's expired session is renewed with the stored e-mail, event and code (POST auth/skylogin/); the guest stays in. */
    @Test
    public void guestSessionIsRenewedSilently() {
        Activity validation = emailValidation("PARTNER24");
        type(validation, "fabio@dorderix.test");
        tapButton(validation);
        // next waits for the event home, so the session exists before it is expired.
        next(validation);
        backend.expireSessions("fabio@dorderix.test");

        // This is the remote EventManager, named in full because the imported one is the event
        // manager. The fetch meets the expired session, and afterwards the stored token must be
        // one the backend holds again.
        SignInTestBase.<EventWrapper>await("the current event", callback -> com.dorderix.app.managers.remote.EventManager.getInstance().fetchCurrentEvent(callback));
        assertTrue(backend.sessionTokens("fabio@dorderix.test").contains(SessionPreferences.getInstance().getUserServerAuth().getUserToken()));
        assertTrue(SessionPreferences.getInstance().isLoggedIn());
        assertEquals("ev-partner", SessionPreferences.getInstance().getSkyUserEventId());
    }

    /** An invalid e-mail keeps the button disabled; 480 (not on the guest list) and 481 (wrong event code) show their errors. */
    @Test
    public void refusedEmailsAndCodes() {
        Activity validation = emailValidation("PARTNER24");
        // Without a domain ending the address is invalid, so the button must stay disabled.
        type(validation, "nobody@dorderix");
        assertFalse(buttonEnabled(validation));
        type(validation, "nobody@dorderix.test");
        tapButton(validation);
        AlertDialog error = awaitDialog();
        assertEquals(string(R.string.emb_error_attendee_not_found_in_guest_list), message(error));
        // The dialog is dismissed so that awaitDialog, which needs the latest dialog to be
        // showing, waits for the next one instead of returning this one.
        error.dismiss();

        // A new screen with a wrong code; the e-mail itself is on the guest list, so only the code
        // is refused.
        validation = emailValidation("WRONG");
        type(validation, "fabio@dorderix.test");
        tapButton(validation);
        assertEquals(string(R.string.emb_error_event_not_found), message(awaitDialog()));
        // Neither refusal may leave a session behind.
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
    }

    /** The screen as the event list starts it for an event with e-mail validation (EventListActivity.showDialog). */
    private static Activity emailValidation(String code) {
        // The extras use the keys the validation screen reads for the event and its code.
        return start(EmailValidationActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmailValidationActivity.class)
                .putExtra("event_id_extra", "ev-partner")
                .putExtra("event_code_extra", code));
    }
}
