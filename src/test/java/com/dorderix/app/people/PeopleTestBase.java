package com.dorderix.app.people;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.ecommerce.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the people screens share: the home's profile button, the profile's menu, dialogs. */
abstract class PeopleTestBase extends AppTestBase {

    /** The home toolbar's profile button (as a logged-in user) opens the profile. */
    static Activity openProfile(NavigationMenuActivity home) {
        // The same toolbar button id is used across screens. On the home of a logged-in user it
        // opens the profile.
        home.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        return next(home);
    }

    /** Taps an item of the profile's toolbar menu (a popup). */
    static void profileMenu(Activity profile, int itemId) {
        profile.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not clicked as a view, so its listener is called directly with the menu
        // item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** The views with that id inside a view. */
    static List<View> views(View view, int id) {
        List<View> views = new ArrayList<>();
        // Depth-first and including the view itself. Results come in tree order.
        if (view.getId() == id) {
            views.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return views;
    }

    /** Waits for a dialog with that message. */
    static void waitForDialog(String message) {
        // String.valueOf turns a dialog without a message into "null" instead of throwing.
        waitUntil("a dialog saying " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** The dialog on screen, checking its message. */
    static AlertDialog dialog(String message) {
        // Does not wait. Use waitForDialog when the dialog follows background work.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog saying " + message, dialog);
        org.junit.Assert.assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
