/*
 * Signs in with an account the backend reports as unconfirmed, accepts the resend offer, then
 * opens the confirmation link the backend recorded for that address. A login with the same
 * password closes the test. The password step comes from LoginTest.passwordStep and the link is
 * opened through MagicLinkTest.openLink. Dialogs are read one after another through awaitDialog.
 */
package com.dorderix.app.signin;

import android.app.Activity;
import android.app.AlertDialog;

import com.dorderix.ecommerce.R;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** An unconfirmed account (459) has the activation e-mail resent, and its link confirms the account. */
public class AccountConfirmationTest extends SignInTestBase {

    private static final String CARLA = "carla@dorderix.test";

    @Test
    public void resentLinkConfirmsTheAccount() {
        Activity password = LoginTest.passwordStep(CARLA);
        type(password, "carla-pass-1");
        tapButton(password);
        AlertDialog resend = awaitDialog();
        assertEquals(string(R.string.emb_login_not_activated_account), message(resend));
        resend.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the resent e-mail", () -> string(R.string.emb_error_resend_success).equals(message(awaitDialog())));

        HashMap<String, String> link = backend.lastLink(CARLA);
        assertEquals("accountConfirmation", link.get("link_type"));
        MagicLinkTest.openLink(link);
        waitUntil("the confirmation", () -> string(R.string.confirmed_account).equals(message(awaitDialog())));
        // The link must change the account's stored status to the value 3 before the final login
        // is tried.
        assertEquals(3, backend.user(CARLA).get("status").getAsInt());
        logIn(CARLA, "carla-pass-1");
    }
}
