/*
 * Runs magic-link sign-in against the test backend. The e-mail step leads to the status screen,
 * and sending a link is confirmed in a dialog. The link the backend recorded is then handed to
 * MagicLinkLauncherActivity through openLink, as a deep link would be. One test follows a valid
 * link to the event list, checks the stored session and its silent renewal, and the other expires
 * the link first and asks for a fresh one.
 */
package com.dorderix.app.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkExpiredActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkLauncherActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.splash.AuthenticationSplashActivity;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.remote.AttendeeManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.models.enums.LoginType;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Log in with a link e-mailed by the server (opened as the deep link opens it: DeepLinkTest). */
public class MagicLinkTest extends SignInTestBase {

    private static final String BRUNO = "bruno@dorderix.test";

    /** E-mail step, "send magic link", the e-mail's link: logged in with the link's AuthToken, on to the event list; that AuthToken renews the session. */
    @Test
    public void logsInWithTheEmailedLink() {
        Activity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, BRUNO);
        tapButton(login);
        Activity magic = next(login);
        assertTrue(magic instanceof MagicLinkActivity);
        assertTrue(visibleTexts(magic).contains(string(R.string.magic_link_subtitle_lbl, BRUNO)));
        tapButton(magic);
        // Sending the link first asks for confirmation in a dialog; only its positive button moves
        // on to the check-your-e-mail screen.
        awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity checkEmail = next(magic);
        assertTrue(checkEmail instanceof MagicLinkEmailActivity);
        assertTrue(visibleTexts(checkEmail).contains(string(R.string.magic_link_email_subtitle_lbl, BRUNO)));

        // The link's parameters are what the backend last sent to this address; link_type decides
        // which screen the launcher routes to.
        HashMap<String, String> link = backend.lastLink(BRUNO);
        assertEquals("magicLink", link.get("link_type"));
        Activity splash = next(openLink(link));
        assertTrue(splash instanceof AuthenticationSplashActivity);
        assertTrue(next(splash) instanceof EventListActivity);
        SessionPreferences session = SessionPreferences.getInstance();
        assertEquals(BRUNO, session.getEmail());
        assertEquals(LoginType.MAGIC_LINK, session.getCoreSession());
        // The stored password must not be the link's token; the session is marked MAGIC_LINK
        // instead.
        assertNotEquals(link.get("token"), session.getPassword());
        assertTrue(backend.sessionTokens(BRUNO).contains(session.getUserServerAuth().getUserToken()));

        // an expired session is renewed with the stored AuthToken (POST auth/magiclink/login)
        backend.expireSessions(BRUNO);
        // The result is discarded: the call only reaches an authenticated endpoint with the
        // expired token so that renewal runs, after which the stored token must again be one the
        // backend holds.
        SignInTestBase.<AttendeeEventsModel>await("attendee events", callback -> AttendeeManager.getInstance().fetchAttendeeEvents(callback));
        assertTrue(backend.sessionTokens(BRUNO).contains(session.getUserServerAuth().getUserToken()));
    }

    /** An expired link (487) leads to the expired screen, whose button has a new link sent. */
    @Test
    public void expiredLinkAsksForANewOne() {
        // Calling checkAccount directly makes the backend issue a link without going through the
        // screens; the link is expired before it is opened.
        SignInTestBase.<Boolean>await("magic link", callback -> LoginManager.getInstance().checkAccount(BRUNO, callback));
        HashMap<String, String> expired = backend.lastLink(BRUNO);
        backend.expireLinks(BRUNO);

        Activity screen = next(openLink(expired));
        assertTrue(screen instanceof MagicLinkExpiredActivity);
        tapButton(screen);
        assertTrue(next(screen) instanceof MagicLinkEmailActivity);
        // The expired screen's button must have produced a different token, so a new link was
        // sent, while nobody is logged in.
        assertNotEquals(expired.get("token"), backend.lastLink(BRUNO).get("token"));
        assertTrue(!SessionPreferences.getInstance().isLoggedIn());
    }

    /** The link as DeepLinkManager hands it over: MagicLinkLauncherActivity with the link's parameters. */
    static Activity openLink(HashMap<String, String> link) {
        // The link map travels as the "metadata" extra; HashMap is Serializable, so it fits
        // putExtra as is.
        return start(MagicLinkLauncherActivity.class, new Intent(RuntimeEnvironment.getApplication(), MagicLinkLauncherActivity.class)
                .putExtra("metadata", link));
    }
}
