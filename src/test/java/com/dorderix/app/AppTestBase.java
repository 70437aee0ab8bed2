package com.dorderix.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.remote.EventManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.MenuItemModel;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.ecommerce.R;
import com.dorderix.stubs.server.BackendServer;
import com.dorderix.stubs.server.BackendStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/server), started fresh for each test on the port
 * that the app's configuration names. The main looper is paused: the helpers below run it along with real time, so that
 * Volley's answers (delivered from its own threads) and the app's delayed posts arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStore backend;

    @Before
    public void startBackend() {
        // DordeRix restores the other managers from the (new) files of each test; the preferences outlive the test.
        SessionPreferences.getInstance().clearSession(true);
        // The session is cleared before the server starts, so the first request of a test finds no
        // session from an earlier test.
        backend = BackendServer.start(backendPort());
    }

    /** The port of the backend stand-in, as the app's configuration names it. */
    protected static int backendPort() {
        // Uri.getPort gives -1 when the base URL names no port.
        return Uri.parse(ConfigManager.getInstance().getBaseUrl()).getPort();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Branch keeps its instance, bound to this test's application and its lifecycle callbacks, in a static that outlives
     * the test: dropped, so that the next test's DordeRix.onCreate makes one for its own application (otherwise the
     * splash's DeepLinkManager never hears back from Branch after the first test of a class).
     */
    @After
    public void forgetBranch() throws ReflectiveOperationException {
        // The name must match the library's private static field, or every test fails here with
        // NoSuchFieldException.
        Field instance = io.branch.referral.Branch.class.getDeclaredField("branchReferral_");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        // Time is run in whole 25 ms steps. For example, idle(60) runs 3 steps, or 75 ms, and
        // idle(0) runs none.
        for (long t = 0; t < millis; t += 25) {
            step();
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // 400 steps of 25 ms give ten seconds. A condition that already holds returns before the
        // looper runs at all.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            step();
        }
        fail("timed out waiting for " + what);
    }

    private static void step() {
        // Both halves are needed. Advancing the clock runs delayed posts, and the real sleep gives
        // Volley's threads time to post their answers.
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Creates, starts and resumes the activity as Android would. */
    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The launcher's intent for the app, as the home screen sends it. */
    protected static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Waits for the next activity that the activity starts, and returns its intent. */
    protected static Intent startedIntent(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil("an activity started from " + activity.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next activity that {@code from} starts, and creates it with its intent. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) {
        Intent started = startedIntent(from);
        try {
            // The class comes from the component name, so this needs an explicit intent.
            Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            return start(target, started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls one of the app's managers and waits for its callback: returns the data, fails on an error. */
    protected static <T> T await(String what, Consumer<DataCallback<T, Error>> call) {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        call.accept(new DataCallback<T, Error>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onError(Error error) {
                // fail throws from inside the callback, on whatever thread delivers the error.
                fail(what + " failed: " + error.getErrorMessage());
            }
        });
        // Only a success sets done. A callback that never comes ends in the timeout.
        waitUntil(what, () -> done[0]);
        @SuppressWarnings("unchecked") T data = (T) result[0];
        return data;
    }

    /** Logs in as the app's e-mail and password login does: the session headers and the credentials are stored. */
    protected static void logIn(String email, String password) {
        // The login's Pair is handed on as it is, and await's result is not used.
        await("login of " + email, callback -> LoginManager.getInstance().login(email, password,
                new DataCallback<Pair<LoginEventsModel, Error>, Error>() {
                    @Override
                    public void onSuccess(Pair<LoginEventsModel, Error> data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Error error) {
                        callback.onError(error);
                    }
                }));
    }

    /** Loads the event as the event list does when it is chosen (GET event, stored as the current event). */
    protected static void chooseEvent(String eventId) {
        AppTestBase.<EventWrapper>await("event " + eventId, callback -> EventManager.getInstance().fetchEventWrapper(eventId, callback, true));
    }

    /** Loads the event as the event list does when it is chosen, and opens its home (the navigation menu). */
    protected static NavigationMenuActivity enterEvent(String eventId) {
        chooseEvent(eventId);
        return start(NavigationMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationMenuActivity.class));
    }

    /** The app's string, formatted with the arguments. */
    protected static String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** Opens the drawer with the toolbar's menu button, as the user does, and returns its side list. */
    protected static ListView openDrawer(NavigationMenuActivity home) {
        // The button is clicked only when the drawer is closed, so an open drawer is never toggled
        // shut.
        if (!home.getNavigationDrawer().isDrawerOpen()) {
            home.findViewById(R.id.toolbar_left_button_RelativeLayout).performClick();
            slideDrawer(home);
            assertTrue("drawer open", home.getNavigationDrawer().isDrawerOpen());
        }
        return home.findViewById(R.id.emb_left_drawer_list);
    }

    /** Opens the drawer, taps its item of that type (side list or top grid), lets it close and returns the fragment shown. */
    protected static NavigationFragment openMenu(NavigationMenuActivity home, MenuType.Type type) {
        return openMenu(home, type, 0);
    }

    /** As openMenu(home, type), with the n-th item of that type (from 0): a menu can have several websites. */
    protected static NavigationFragment openMenu(NavigationMenuActivity home, MenuType.Type type, int nth) {
        openDrawer(home);
        // The side list is searched before the top grid, and nth counts matches across both in
        // that order.
        for (int id : new int[]{R.id.emb_left_drawer_list, R.id.menu_header_items_GridView}) {
            AdapterView<?> items = home.findViewById(id);
            for (int i = 0; i < items.getCount(); i++) {
                Object item = items.getItemAtPosition(i);
                // The nth-- runs only for items of that type, because the && before it stops at
                // the first false test.
                if (item instanceof MenuItemModel && ((MenuItemModel) item).getMenuItem().getType() == type && nth-- == 0) {
                    // An AdapterView holds children only for rows on screen, so the child index is
                    // the position minus the first visible position.
                    items.performItemClick(items.getChildAt(i - items.getFirstVisiblePosition()), i, i);
                    slideDrawer(home);
                    return home.getCurrentFragment();
                }
            }
        }
        throw new AssertionError("no drawer item " + type);
    }

    /**
     * Runs the drawer's slide (ViewDragHelper settles within 600 ms) for a second along with the main looper: the drawer
     * moves in computeScroll(), which Android calls as it draws the window's frames, and Robolectric draws none.
     */
    private static void slideDrawer(NavigationMenuActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // 40 steps of 25 ms make 1000 ms, past the drag helper's 600 ms.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            idle(25);
        }
    }

    /** The texts the user sees on the activity's window. */
    protected static List<String> visibleTexts(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // A window that is not shown gives an empty list.
        return window.isShown() ? texts(window) : new ArrayList<>();
    }

    /** The texts shown inside the view and its visible children (an empty list for no view). */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null) {
            collectTexts(view, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are not listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of the latest dialog, once one shows. */
    protected static List<String> dialogTexts() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The shown row of the list that shows the text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the RecyclerView currently holds are searched, and the text must match
            // exactly.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view of that class in the tree (depth first), or null. */
    protected static <T> T find(View root, Class<T> type) {
        // The root itself is checked before its children.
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

    /** Taps the shown text view with that text (a link or a button of the screen). */
    protected static void tapText(Activity activity, String text) {
        TextView view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        view.performClick();
    }

    private static TextView withText(View root, String text) {
        // isShown requires the view and all its ancestors to be visible. The text must match
        // exactly, case included.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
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
}
