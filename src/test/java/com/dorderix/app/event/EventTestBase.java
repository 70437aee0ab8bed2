package com.dorderix.app.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.models.MenuItemModel;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests of the event jobs. */
abstract class EventTestBase extends AppTestBase {

    protected static int backendPort() {
        return Uri.parse(ConfigManager.getInstance().getBaseUrl()).getPort();
    }

    /** The texts shown inside the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of the latest dialog, once one shows. */
    protected static List<String> dialogTexts() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Waits for the next activity that the activity starts, and returns its intent. */
    protected static Intent startedIntent(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil("an activity started from " + activity.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the drawer with the toolbar's menu button, as the user does. */
    protected static ListView openDrawer(NavigationMenuActivity home) {
        if (!home.getNavigationDrawer().isDrawerOpen()) {
            home.findViewById(R.id.toolbar_left_button_RelativeLayout).performClick();
            settleDrawer(home);
        }
        return home.findViewById(R.id.emb_left_drawer_list);
    }

    /** Taps the drawer's list item of that type (the n-th one of that type) and lets the drawer close. */
    protected static void openMenu(NavigationMenuActivity home, MenuType.Type type, int nth) {
        ListView list = openDrawer(home);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            Object item = list.getAdapter().getItem(position);
            if (item instanceof MenuItemModel && ((MenuItemModel) item).getMenuItem().getType() == type && nth-- == 0) {
                list.performItemClick(list.getChildAt(position), position, position);
                settleDrawer(home);
                return;
            }
        }
        throw new AssertionError("no drawer item " + type);
    }

    /** Runs the drawer's slide (Robolectric draws no frames, which would run it) along with the main looper. */
    private static void settleDrawer(NavigationMenuActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            idle(25);
        }
    }
}
