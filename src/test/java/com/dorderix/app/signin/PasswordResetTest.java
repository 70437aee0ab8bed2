/*
 * Tests password recovery through the e-mailed link: asking for it from the password step or the
 * e-mail step, opening the recorded recoverPassword link through MagicLinkTest.openLink, and
 * setting a new password. A successful reset must change the backend's stored password, sign the
 * user in and route through the splash to the event list. An expired link must leave the old
 * password in place.
 */
package com.dorderix.app.signin;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.authentication.ResetPasswordActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.splash.AuthenticationSplashActivity;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** "Forgot password" on the password step, the e-mailed reset link, the new password. */
public class PasswordResetTest extends SignInTestBase {

    private static final String ANA = "ana@dorderix.test";

    @Test
    public void resetsThePasswordWithTheEmailedLink() {
        // Starts directly on the password step, skipping the e-mail and status screens.
        Activity password = LoginTest.passwordStep(ANA);
        tapText(password, string(R.string.emb_forgot_password));
        Activity checkEmail = next(password);
        assertTrue(checkEmail instanceof MagicLinkEmailActivity);
        assertTrue(visibleTexts(checkEmail).contains(string(R.string.magic_link_recover_password_subtitle)));

        HashMap<String, String> link = backend.lastLink(ANA);
        assertEquals("recoverPassword", link.get("link_type"));
        Activity reset = next(MagicLinkTest.openLink(link));
        assertTrue(reset instanceof ResetPasswordActivity);
        type(reset, "ana-pass-2");
        tapButton(reset);

        Activity splash = next(reset);
        assertTrue(splash instanceof AuthenticationSplashActivity);
        assertTrue(next(splash) instanceof EventListActivity);
        // The backend's user record is checked, not only the session, so the new password is known
        // to have reached the server.
        assertEquals("ana-pass-2", backend.user(ANA).get("password").getAsString());
        assertEquals(ANA, SessionPreferences.getInstance().getEmail());
        assertTrue(backend.sessionTokens(ANA).contains(SessionPreferences.getInstance().getUserServerAuth().getUserToken()));
    }

    /**
     * "Forgot password" on the e-mail step sends the reset e-mail too (POST auth/recoverPassword/). No new password:
     * the button stays disabled; an old link (455): the error, and the password stays.
     */
    @Test
    public void emptyPasswordAndOldLink() {
        Activity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, ANA);
        tapText(login, string(R.string.emb_forgot_password));
        Activity checkEmail = next(login);
        assertTrue(checkEmail instanceof MagicLinkEmailActivity);
        assertTrue(visibleTexts(checkEmail).contains(string(R.string.magic_link_recover_password_subtitle)));
        HashMap<String, String> link = backend.lastLink(ANA);
        // The link is expired after it is read but before it is opened, so the reset screen still
        // opens and the failure only shows on submit.
        backend.expireLinks(ANA);
        Activity reset = next(MagicLinkTest.openLink(link));
        // Nothing is typed yet, so the button is disabled; tapButton would fail the test here.
        assertFalse(buttonEnabled(reset));

        type(reset, "ana-pass-2");
        tapButton(reset);
        assertEquals(string(R.string.emb_error_old_recover_password_token), message(awaitDialog()));
        // ana-pass-1 is the password the other tests log in with, so the refused reset changed
        // nothing.
        assertEquals("ana-pass-1", backend.user(ANA).get("password").getAsString());
    }
}
