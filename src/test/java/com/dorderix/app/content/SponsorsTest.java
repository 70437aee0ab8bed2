/*
 * Tests an event's sponsors. The list shows sections whose headers span a two-column grid, and
 * logos loaded over the network. A sponsor opens a detail page, whose links lead to the web view
 * or to an error dialog. openSponsors enters the event, opens the sponsors from the drawer and
 * waits for five laid-out child views. That makes adapter positions 0, 1, 3 and 4 bound, so
 * findViewHolderForAdapterPosition returns holders for them.
 */
package com.dorderix.app.content;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.sponsors.SponsorDetailActivity;
import com.dorderix.app.activities.website.EMBWebsiteActivity;
import com.dorderix.app.fragments.sponsors.SponsorsFragment;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SponsorsTest extends AppTestBase {

    /**
     * Set by openSponsors, which each test calls first.
     */
    private NavigationMenuActivity home;
    private RecyclerView list;

    /** Opens the sponsors from the event home's drawer and waits for the list. */
    private void openSponsors() {
        home = enterEvent("ev-summit");
        SponsorsFragment sponsors = (SponsorsFragment) openMenu(home, MenuType.Type.SPONSORS);
        list = find(sponsors.getView(), RecyclerView.class);
        // The adapter is checked first because the list has none until the data arrives.
        waitUntil("the sponsors", () -> list.getAdapter() != null && list.getChildCount() == 5);
    }

    private static void tapLink(Activity detail) {
        // The sponsor's summary carries its links as ClickableSpans.
        TextView summary = detail.findViewById(R.id.tvSummary);
        Spanned text = (Spanned) summary.getText();
        // onClick on the first span runs the first link in the text without a touch event. With no
        // links, the array is empty and the index throws.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(summary);
    }

    /** GET sponsors: the sections with their sponsors side by side; a sponsor's page; its links open the web view. */
    @Test
    public void sponsorsShowTheirSectionsInTwoColumnsAndOpenTheSponsorPageAndLinks() {
        openSponsors();
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("Gold", "Partners")));

        // Gold: the header spans the list; Partners: Globex and Initech share a row
        View gold = list.findViewHolderForAdapterPosition(0).itemView;
        View globex = list.findViewHolderForAdapterPosition(3).itemView, initech = list.findViewHolderForAdapterPosition(4).itemView;
        // The same top edge puts the two sponsors in one row, and the left-edge check places them
        // side by side.
        assertEquals(globex.getTop(), initech.getTop());
        assertTrue(initech.getLeft() >= globex.getRight());
        // The header starts no further right than the first column and ends past the second
        // column's start, so it spans both.
        assertTrue(gold.getLeft() <= globex.getLeft() && gold.getRight() > initech.getLeft());
        // the logo from the stand-in replaces the name placeholder
        View acme = list.findViewHolderForAdapterPosition(1).itemView;
        // The logo loads asynchronously; it has replaced the placeholder only when a
        // BitmapDrawable is set and the placeholder is GONE.
        waitUntil("Acme's logo", () -> ((ImageView) acme.findViewById(R.id.ivSponsor)).getDrawable() instanceof BitmapDrawable
                && acme.findViewById(R.id.llSponsorPlaceholder).getVisibility() == View.GONE);

        acme.performClick();
        Activity detail = next(home);
        assertTrue(detail instanceof SponsorDetailActivity);
        idle(300);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("Acme", "Acme builds event hardware.\n\n", "https://example.org/acme")));

        tapLink(detail);
        Activity page = next(detail);
        assertTrue(page instanceof EMBWebsiteActivity);
        // The web view activity loaded the link's URL.
        assertEquals("https://example.org/acme", shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertTrue(visibleTexts(page).contains("Acme"));

        // The website row on the detail page opens the same URL as the link in the summary.
        detail.findViewById(R.id.view_profile_website_TextViewPlus).performClick();
        assertEquals("https://example.org/acme", shadowOf(find(next(detail).getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** A link that is no valid URL (here a bare host name) gives the emb_web_view_error dialog instead of the web view. */
    @Test
    public void aLinkThatIsNoWebAddressGivesTheWebViewError() {
        openSponsors();
        // Opens the sponsor at position 3, whose summary link is tapped below.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity detail = next(home);
        idle(300);

        tapLink(detail);
        // Lets the posted dialog show before its texts are read.
        idle(100);
        assertTrue(dialogTexts().contains("Could not load the page."));
        // No activity is started: the invalid link leads only to the dialog.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
