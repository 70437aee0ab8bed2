package com.dorderix.app.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorderix.app.activities.authentication.ResetPasswordActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.splash.AuthenticationSplashActivity;
import com.dorderix.ecommerce.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The parameters of a link, as DeepLinkManager hands them to MagicLinkLauncherActivity. (magicLink: MagicLinkTest;
 * accountConfirmation: AccountConfirmationTest; no link: LaunchTest.)
 */
public class DeepLinkTest extends SignInTestBase {

    /**
     * A recoverPassword link opens the reset screen with the link's token and e-mail as the extras
     * userToken and userEmail. Any other link_type shows the generic error.
     */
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

        // The same map is reused with only link_type changed, so token and email are still set.
        // The error comes from the type alone.
        link.put("link_type", "somethingElse");
        MagicLinkTest.openLink(link);
        assertEquals(string(R.string.emb_error_generic), message(awaitDialog()));
    }

    /** A link tapped in a mail opens the splash, which hands it to Branch; Branch is not reachable here: it routes on. */
    @Test
    public void tappedLinkOpensTheSplash() {
        // CATEGORY_BROWSABLE makes the intent resolve the way a mail or browser tap would, so the
        // splash must be declared as its handler.
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse("https://placeholder.app.link/a1b2")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tapped, 0);
        assertEquals(AuthenticationSplashActivity.class.getName(), handler.activityInfo.name);
        // Branch cannot be reached here, yet the splash must still route on rather than stay.
        assertTrue(next(start(AuthenticationSplashActivity.class, tapped)) instanceof EventListActivity);
    }
}
