/*
 * Drives the password step's Terms and Privacy links and checks that each opens a
 * DocumentationActivity showing the document's text and its title.
 */
package com.dorderix.app.signin;

import android.app.Activity;

import com.dorderix.app.activities.documentation.DocumentationActivity;
import com.dorderix.ecommerce.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The auth screens' Terms and Privacy links open the documents the server serves. */
public class DocumentationTest extends SignInTestBase {

    @Test
    public void termsAndPrivacyLinksShowTheDocuments() {
        Activity password = LoginTest.passwordStep("ana@dorderix.test");

        tapLink(password, string(R.string.emb_register_terms_tag));
        Activity terms = next(password);
        assertTrue(terms instanceof DocumentationActivity);
        // The document body is not there when the screen opens, so the test polls for one of its
        // sentences; the title is checked only after that.
        waitUntil("the terms", () -> visibleTexts(terms).stream().anyMatch(t -> t.contains("By using the DordeRix app you agree to these terms.")));
        assertTrue(visibleTexts(terms).contains(string(R.string.emb_title_terms_and_conditions)));

        // The same password step is tapped again, without closing the terms screen; tapLink fails
        // unless exactly one clickable span covers the text.
        tapLink(password, string(R.string.emb_register_privacy_tag));
        Activity privacy = next(password);
        waitUntil("the privacy policy", () -> visibleTexts(privacy).stream().anyMatch(t -> t.contains("We keep your profile only for the events you join.")));
        assertTrue(visibleTexts(privacy).contains(string(R.string.emb_title_privacy_policy)));
    }
}
