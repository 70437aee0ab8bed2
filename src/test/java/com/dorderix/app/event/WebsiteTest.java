/*
 * Enters ev-summit and opens the first two website menu entries. The first shows inside the app as
 * a visible WebsiteFragment whose web view loads a page from the local backend. The second leaves
 * the app as a view intent for the browser.
 */
package com.dorderix.app.event;

import android.content.Intent;
import android.webkit.WebView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.fragments.website.WebsiteFragment;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The website menu items (the web view that sponsor links open, and its error, are in content.SponsorsTest). */
public class WebsiteTest extends AppTestBase {

    @Test
    public void websiteItemsOpenInTheAppOrInTheBrowser() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.WEBSITE, 0);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebsiteFragment && f.isVisible()));
        assertTrue(visibleTexts(home).contains("Website"));
        WebView page = home.findViewById(R.id.wvwWebsite);
        // The expected URL is built from backendPort(), so the check follows whichever port the
        // local server was given.
        assertEquals("http://127.0.0.1:" + backendPort() + "/files/site.html", shadowOf(page).getLastLoadedUrl());

        openMenu(home, MenuType.Type.WEBSITE, 1);
        Intent browser = startedIntent(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/tickets", browser.getDataString());
    }
}
