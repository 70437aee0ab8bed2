package com.dorderix.app.event;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.sponsors.SponsorDetailActivity;
import com.dorderix.app.activities.website.EMBWebsiteActivity;
import com.dorderix.app.fragments.website.WebsiteFragment;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: the website menu items, and the web view that sponsor links open. */
public class WebsiteTest extends EventTestBase {

    @Test
    public void websiteItemsOpenInTheAppOrInTheBrowser() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        openMenu(home, MenuType.Type.WEBSITE, 0);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebsiteFragment && f.isVisible()));
        assertTrue(visibleTexts(home).contains("Website"));
        WebView page = home.findViewById(R.id.wvwWebsite);
        assertEquals("http://127.0.0.1:" + backendPort() + "/files/site.html", shadowOf(page).getLastLoadedUrl());

        openMenu(home, MenuType.Type.WEBSITE, 1);
        Intent browser = startedIntent(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/tickets", browser.getDataString());
    }

    @Test
    public void sponsorLinksOpenInTheWebViewAndAnInvalidOneShowsAnError() {
        NavigationMenuActivity home = enterEvent("ev-summit");
        SponsorDetailActivity acme = (SponsorDetailActivity) sponsor(home, "Acme");
        acme.findViewById(R.id.view_profile_website_TextViewPlus).performClick();
        Activity web = next(acme);
        assertTrue(web instanceof EMBWebsiteActivity);
        assertTrue(visibleTexts(web).contains("Acme"));
        assertEquals("https://example.org/acme", shadowOf((WebView) web.findViewById(R.id.wvwWebsite)).getLastLoadedUrl());

        // Globex's description links "tickets.example.org", which is no URL
        SponsorDetailActivity globex = (SponsorDetailActivity) sponsor(home, "Globex");
        TextView summary = globex.findViewById(R.id.tvSummary);
        Spanned text = (Spanned) summary.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(summary);
        assertTrue(dialogTexts().contains("Could not load the page."));
        assertEquals(null, shadowOf(globex).getNextStartedActivity());
    }

    /** Opens the sponsors menu and taps the sponsor's card. */
    private static Activity sponsor(NavigationMenuActivity home, String name) {
        openMenu(home, MenuType.Type.SPONSORS, 0);
        RecyclerView sponsors = home.getCurrentFragment().getView().findViewById(R.id.view_RecyclerView);
        waitUntil("the sponsor " + name, () -> card(sponsors, name) != null);
        card(sponsors, name).performClick();
        return next(home);
    }

    /** The sponsor's card (its name shows only when its image does not). */
    private static View card(RecyclerView sponsors, String name) {
        for (int i = 0; i < sponsors.getChildCount(); i++) {
            if (hasText(sponsors.getChildAt(i), name)) {
                return sponsors.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
