package com.dorderix.app.signin;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.ConfirmedPasswordActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.splash.AuthenticationSplashActivity;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.remote.AttendeeManager;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Log in with e-mail and password; the silent re-login on an expired session. */
public class LoginTest extends SignInTestBase {

    private static final String ANA = "ana@dorderix.test";

    /** E-mail step, status screen, password step: logged in, and the splash routes on to the event list. */
    @Test
    public void logsInWithEmailAndPassword() {
        // For a registered e-mail the e-mail step leads to the status screen. Its "confirmed"
        // label then opens the password step.
        Activity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, ANA);
        tapButton(login);
        Activity magic = next(login);
        assertTrue(magic instanceof MagicLinkActivity);
        tapText(magic, string(R.string.magic_link_confirmed_lbl));
        Activity password = next(magic);
        assertTrue(password instanceof ConfirmedPasswordActivity);
        type(password, "ana-pass-1");
        tapButton(password);

        // A password login passes through the splash before the event list.
        Activity splash = next(password);
        assertTrue(splash instanceof AuthenticationSplashActivity);
        assertTrue(next(splash) instanceof EventListActivity);
        SessionPreferences session = SessionPreferences.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals(ANA, session.getEmail());
        // The password is stored in the session; the silent re-login in expiredSessionLogsInAgain
        // relies on it.
        assertEquals("ana-pass-1", session.getPassword());
        assertEquals("u-ana", session.getUserServerAuth().getUserId());
        // The stored token must be among the sessions the backend currently holds.
        assertTrue(backend.sessionTokens(ANA).contains(session.getUserServerAuth().getUserToken()));
    }

    /** The buttons stay disabled for an invalid e-mail and for an empty password. */
    @Test
    public void formsNeedAValidEmailAndAPassword() {
        Activity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // An address without a domain ending counts as invalid.
        type(login, "ana@dorderix");
        assertFalse(buttonEnabled(login));
        type(login, ANA);
        assertTrue(buttonEnabled(login));

        Activity password = passwordStep(ANA);
        // The password step opens with an empty field, so its button is disabled before anything
        // is typed.
        assertFalse(buttonEnabled(password));
    }

    /** A wrong password (413) shows the error and logs nobody in. (459, the unconfirmed account: AccountConfirmationTest.) */
    @Test
    public void wrongPasswordIsRefused() {
        Activity password = passwordStep(ANA);
        type(password, "wrong-pass");
        tapButton(password);
        assertEquals(string(R.string.emb_error_invalid_login), message(awaitDialog()));
        assertFalse(SessionPreferences.getInstance().isLoggedIn());
        // A refused login must not leave a session on the backend.
        assertTrue(backend.sessionTokens(ANA).isEmpty());
    }

    /** An authenticated call answered with 431 logs in again with the stored credentials and is retried. */
    @Test
    public void expiredSessionLogsInAgain() {
        logIn(ANA, "ana-pass-1");
        // The old token is kept to show that the retry ran under a new one.
        String expired = SessionPreferences.getInstance().getUserServerAuth().getUserToken();
        backend.expireSessions(ANA);

        // The call is answered with 431, logs in again with the stored e-mail and password, and is
        // retried. A non-empty list shows that the retried call succeeded.
        AttendeeEventsModel events = await("attendee events", callback -> AttendeeManager.getInstance().fetchAttendeeEvents(callback));
        assertFalse(events.getEvents().isEmpty());
        String renewed = SessionPreferences.getInstance().getUserServerAuth().getUserToken();
        assertNotEquals(expired, renewed);
        assertTrue(backend.sessionTokens(ANA).contains(renewed));
    }

    /** The password step, as the status screen starts it for a registered e-mail. */
    static Activity passwordStep(String email) {
        // The status screen passes the e-mail under userEmail.
        return start(ConfirmedPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConfirmedPasswordActivity.class)
                .putExtra("userEmail", email));
    }
}
