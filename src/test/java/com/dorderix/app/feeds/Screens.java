package com.dorderix.app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.models.MenuItemModel;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;
import com.dorderix.stubs.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the feed and alert tests do on the screens: the drawer, the feed rows, the stand-in's posts. */
final class Screens {

    private Screens() {
    }

    /** Opens the drawer as its toolbar button does, taps the entry of that type (list or grid) and lets the drawer close. */
    static NavigationFragment openMenu(NavigationMenuActivity home, MenuType.Type type) {
        home.getNavigationDrawer().toggleDrawer();
        settleDrawer(home);
        for (int id : new int[]{R.id.emb_left_drawer_list, R.id.menu_header_items_GridView}) {
            AdapterView<?> entries = home.findViewById(id);
            for (int i = 0; i < entries.getAdapter().getCount(); i++) {
                Object entry = entries.getAdapter().getItem(i);
                if (entry instanceof MenuItemModel && ((MenuItemModel) entry).getMenuItem().getType() == type) {
                    entries.performItemClick(null, i, i);
                    settleDrawer(home);
                    return home.getCurrentFragment();
                }
            }
        }
        throw new AssertionError("no menu entry " + type);
    }

    /** Runs the drawer's slide to its end: Robolectric draws nothing, so the steps that drawing would run are run here. */
    private static void settleDrawer(NavigationMenuActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** The shown row of the feed list that shows that text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the view and its visible children (an empty list for no view). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null) {
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The intent of the activity that {@code from} started last (for the result that goes back to it). */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        return intent;
    }

    /** The stand-in's stored post of the event with that caption, or null. */
    static JsonObject post(String eventId, String caption) {
        for (JsonElement e : BackendServer.store().eventData(eventId).getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("caption").getAsString().equals(caption)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
