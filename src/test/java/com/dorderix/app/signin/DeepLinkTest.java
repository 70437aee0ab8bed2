package com.dorderix.app.signin;

import android.app.Activity;

import com.dorderix.app.activities.authentication.ResetPasswordActivity;
import com.dorderix.ecommerce.R;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J2: the parameters of a link, as DeepLinkManager hands them to MagicLinkLauncherActivity. (magicLink: MagicLinkTest;
 * accountConfirmation: AccountConfirmationTest; no link: LaunchTest.)
 */
public class DeepLinkTest extends SignInTestBase {

    @Test
    public void linkTypesLeadToTheirScreens() {
        HashMap<String, String> link = new HashMap<>();
        link.put("link_type", "recoverPassword");
        link.put("token", "t-1");
        link.put("email", "ana@dorderix.test");
        Activity reset = next(MagicLinkTest.openLink(link));
        assertTrue(reset instanceof ResetPasswordActivity);
        assertEquals("t-1", reset.getIntent().getStringExtra("userToken"));
        assertEquals("ana@dorderix.test", reset.getIntent().getStringExtra("userEmail"));

        link.put("link_type", "somethingElse");
        MagicLinkTest.openLink(link);
        assertEquals(string(R.string.emb_error_generic), message(awaitDialog()));
    }
}
