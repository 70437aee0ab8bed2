/*
 * Tests account creation. It runs the new flow from the e-mail step through the status screen's
 * sign-up link to RegisterPasswordActivity, the resend for an e-mail still awaiting confirmation,
 * and the legacy RegistrationActivity. Each path is judged by the screen that follows and by what
 * the backend recorded: the user's status and password, and the type of the last link it e-mailed.
 * The legacy screens use EditTextWrapper and ButtonMaskWrapper, so they are driven by view id
 * through typeInto and tapMaskButton instead of type and tapButton.
 */
package com.dorderix.app.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dorderix.app.activities.authentication.AuthenticationResultActivity;
import com.dorderix.app.activities.authentication.ForgotPasswordActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.authentication.RegisterPasswordActivity;
import com.dorderix.app.activities.authentication.RegistrationActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Register a new e-mail (and the legacy registration screen). */
public class RegisterTest extends SignInTestBase {

    private static final String NINA = "nina@dorderix.test";

    /** A new e-mail: the status screen's sign-up link, a password, and the server e-mails the confirmation link. */
    @Test
    public void registersANewEmail() {
        Activity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, NINA);
        tapButton(login);
        Activity magic = next(login);
        assertTrue(magic instanceof MagicLinkActivity);
        // For an address the backend does not know, the status screen offers the not-registered
        // link; tapping it leads to the registration password form.
        tapText(magic, string(R.string.magic_link_not_registered_lbl));
        Activity password = next(magic);
        assertTrue(password instanceof RegisterPasswordActivity);
        type(password, "nina-pass-1");
        tapButton(password);

        assertTrue(next(password) instanceof MagicLinkEmailActivity);
        assertEquals(2, backend.user(NINA).get("status").getAsInt());
        assertEquals("nina-pass-1", backend.user(NINA).get("password").getAsString());
        assertEquals("accountConfirmation", backend.lastLink(NINA).get("link_type"));
    }

    /** Registering an e-mail that waits for its confirmation (460): the link is sent again and the user goes to check it. */
    @Test
    public void pendingRegistrationResendsTheLink() {
        // Starts straight on the password form with an address awaiting confirmation, passed in
        // userEmail as the status screen would pass it.
        Activity password = start(RegisterPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterPasswordActivity.class)
                .putExtra("userEmail", "carla@dorderix.test"));
        type(password, "carla-pass-2");
        tapButton(password);
        assertTrue(next(password) instanceof MagicLinkEmailActivity);
        assertEquals("accountConfirmation", backend.lastLink("carla@dorderix.test").get("link_type"));
    }

    /** The legacy screen: POST auth/register/ and the result screen; 423 offers the password recovery (POST auth/recoverPassword/). */
    @Test
    public void legacyRegistration() {
        Activity register = start(RegistrationActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class));
        typeInto(register, R.id.etwEmail, NINA);
        typeInto(register, R.id.etwPassword, "nina-pass-1");
        // ButtonMaskWrapper's listener sits on an inner view, so tapMaskButton searches the id's
        // subtree for the first view with click listeners and asserts it is enabled.
        tapMaskButton(register, R.id.btnLogin);
        Activity result = next(register);
        assertTrue(result instanceof AuthenticationResultActivity);
        assertTrue(visibleTexts(result).contains(string(R.string.emb_register_email_sent)));
        assertEquals("accountConfirmation", backend.lastLink(NINA).get("link_type"));

        // A fresh registration screen, for an address already registered: the server refuses it,
        // and the dialog's positive button opens ForgotPasswordActivity.
        register = start(RegistrationActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class));
        typeInto(register, R.id.etwEmail, "ana@dorderix.test");
        typeInto(register, R.id.etwPassword, "another-pass");
        tapMaskButton(register, R.id.btnLogin);
        AlertDialog registered = awaitDialog();
        assertEquals(string(R.string.emb_error_attendee_already_registered), message(registered));
        registered.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity forgot = next(register);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        // Only the button is tapped on the forgot-password screen, so the address must come over
        // from the registration screen; the recovery link is then checked for that address.
        tapMaskButton(forgot, R.id.btnLogin);
        assertTrue(visibleTexts(next(forgot)).contains(string(R.string.magic_link_recover_password_subtitle)));
        assertEquals("recoverPassword", backend.lastLink("ana@dorderix.test").get("link_type"));
    }
}
