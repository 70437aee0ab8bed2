package com.dorderix.app.people;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.models.MenuItemModel;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.robolectric.shadows.ShadowAlertDialog;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the people screens share: the drawer's menu items, the home's profile button, the profile's menu, dialogs. */
abstract class PeopleTestBase extends AppTestBase {

    /**
     * Opens the drawer, taps the menu item of that type and lets the drawer close, which shows the item's fragment.
     * The drawer slides in computeScroll(), which Android calls while drawing: the steps call it as frames would.
     */
    static void openMenu(NavigationMenuActivity home, MenuType.Type type) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        GridView items = home.findViewById(R.id.menu_header_items_GridView);
        home.getNavigationDrawer().toggleDrawer();
        slide(drawer, true);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItemModel) items.getAdapter().getItem(i)).getMenuItem().getType() == type) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        slide(drawer, false);
    }

    private static void slide(DrawerLayout drawer, boolean open) {
        View menu = drawer.findViewById(R.id.left_drawer_wrapper);
        waitUntil("the drawer " + (open ? "open" : "closed"), () -> {
            drawer.computeScroll();
            return open ? drawer.isDrawerOpen(menu) : !drawer.isDrawerVisible(menu);
        });
    }

    /** The home toolbar's profile button (as a logged-in user) opens the profile. */
    static Activity openProfile(NavigationMenuActivity home) {
        home.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        return next(home);
    }

    /** Taps an item of the profile's toolbar menu (a popup). */
    static void profileMenu(Activity profile, int itemId) {
        profile.findViewById(R.id.toolbar_right_button_RelativeLayout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** The texts shown inside a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Taps the shown view that has that text. */
    static void click(Activity activity, String text) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    /** The views with that id inside a view. */
    static List<View> views(View view, int id) {
        List<View> views = new ArrayList<>();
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
        waitUntil("a dialog saying " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** The dialog on screen, checking its message. */
    static AlertDialog dialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog saying " + message, dialog);
        org.junit.Assert.assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
