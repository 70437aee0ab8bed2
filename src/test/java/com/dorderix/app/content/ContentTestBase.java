package com.dorderix.app.content;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.models.MenuItemModel;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Opens the content screens from the event home's drawer, as the user does. */
abstract class ContentTestBase extends AppTestBase {

    /**
     * Taps the home's menu button and then the drawer item of that type (the side list or the top grid), and returns the
     * fragment it shows. The drawer slides open and closed as the window is drawn (ViewDragHelper moves on each frame),
     * so the frames are drawn here as the display would.
     */
    protected static <F extends NavigationFragment> F openMenu(NavigationMenuActivity home, MenuType.Type type, Class<F> fragmentClass) {
        home.findViewById(R.id.toolbar_left_button_RelativeLayout).performClick();
        frames(home, 600);
        assertTrue("drawer open", home.getNavigationDrawer().isDrawerOpen());
        for (int id : new int[]{R.id.emb_left_drawer_list, R.id.menu_header_items_GridView}) {
            AdapterView<?> items = home.findViewById(id);
            for (int i = 0; i < items.getCount(); i++) {
                Object item = items.getItemAtPosition(i);
                if (item instanceof MenuItemModel && ((MenuItemModel) item).getMenuItem().getType() == type) {
                    items.performItemClick(null, i, i);
                    frames(home, 600);
                    return fragmentClass.cast(home.getCurrentFragment());
                }
            }
        }
        throw new AssertionError("no drawer item " + type);
    }

    /** Draws the activity's window frame by frame for that time, running the main looper along. */
    protected static void frames(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 50) {
            window.draw(new Canvas(screen));
            idle(50);
        }
    }

    /** The first view of that class in the tree (depth first), or null. */
    protected static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view with that text. */
    protected static TextView withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collect(child, texts);
            if (texts.contains(text)) {
                return child;
            }
        }
        fail("no row " + text);
        return null;
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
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
}
