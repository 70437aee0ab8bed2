package com.dorderix.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.util.Pair;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.remote.EventManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.stubs.server.BackendServer;
import com.dorderix.stubs.server.BackendStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
        backend = BackendServer.start(Uri.parse(ConfigManager.getInstance().getBaseUrl()).getPort());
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
        Field instance = io.branch.referral.Branch.class.getDeclaredField("branchReferral_");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 25) {
            step();
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            step();
        }
        fail("timed out waiting for " + what);
    }

    private static void step() {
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

    /** Waits for the next activity that {@code from} starts, and creates it with its intent. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return start(target, started[0]);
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
                fail(what + " failed: " + error.getErrorMessage());
            }
        });
        waitUntil(what, () -> done[0]);
        @SuppressWarnings("unchecked") T data = (T) result[0];
        return data;
    }

    /** Logs in as the app's e-mail and password login does: the session headers and the credentials are stored. */
    protected static void logIn(String email, String password) {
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

    /** Loads the event as the event list does when it is chosen, and opens its home (the navigation menu). */
    protected static NavigationMenuActivity enterEvent(String eventId) {
        AppTestBase.<EventWrapper>await("event " + eventId, callback -> EventManager.getInstance().fetchEventWrapper(eventId, callback, true));
        return start(NavigationMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationMenuActivity.class));
    }

    /** The texts the user sees on the activity's window. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
