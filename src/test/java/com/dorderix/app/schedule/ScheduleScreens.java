package com.dorderix.app.schedule;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorderix.app.AppTestBase;
import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.ecommerce.R;

import static org.robolectric.Shadows.shadowOf;

/** The schedule helper's way through the screens: the window's frames, the schedule's pagers and lists, going back. */
abstract class ScheduleScreens extends AppTestBase {

    /** Lets the window draw its frames for that time (the pagers scroll while it draws), running the main looper. */
    static void frames(Activity activity, int millis) {
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, …) is needed because createBitmap rejects a zero width or height, and the
        // decor may not have been measured yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Works in 25 ms steps. For example, 300 ms gives 12 draws, each followed by 25 ms of
        // looper time. Any millis from 1 to 25 still draws once, and 0 or less draws nothing.
        for (int t = 0; t < millis; t += 25) {
            // Drawing is what advances the pagers' scroll animations.
            decor.draw(new Canvas(bitmap));
            idle(25);
        }
    }

    /** The pager of the schedule's days, or of a day's rooms. */
    static ViewPager pager(Fragment fragment) {
        return (ViewPager) fragment.getView().findViewById(R.id.emb_view_pager);
    }

    /** The day shown by the schedule. */
    static Fragment currentDay(NavigationMenuActivity home) {
        ViewPager days = pager(home.getCurrentFragment());
        // The days pager must use a FragmentPagerAdapter; any other adapter fails this cast.
        return ((FragmentPagerAdapter) days.getAdapter()).getItem(days.getCurrentItem());
    }

    /** The sessions list of the room shown on the day shown. */
    static ListView currentRoomSessions(NavigationMenuActivity home) {
        ViewPager rooms = pager(currentDay(home));
        // The rooms pager, in contrast, uses a FragmentStatePagerAdapter.
        Fragment room = ((FragmentStatePagerAdapter) rooms.getAdapter()).getItem(rooms.getCurrentItem());
        return (ListView) room.getView().findViewById(R.id.emb_list_view);
    }

    /** Taps tab i of the sliding tabs in that view. */
    static void tapTab(Activity activity, View root, int i) {
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.emb_tabs)).getChildAt(0)).getChildAt(i).performClick();
        frames(activity, 300);
    }

    /** Taps the row of the session with that name. */
    static void tapSession(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the rows that are laid out are searched, so a session scrolled off screen is
            // reported as missing.
            if (texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).findViewById(R.id.rlSessionContainer).performClick();
                return;
            }
        }
        throw new AssertionError("no session " + name + " in " + texts(list));
    }

    /** The called activity has finished: its caller pauses, gets the result and resumes, as Android does. */
    static void returnTo(Activity caller, Activity called) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The order is pause, then result, then resume, so the caller handles the result before it
        // resumes.
        instrumentation.callActivityOnPause(caller);
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        instrumentation.callActivityOnResume(caller);
        frames(caller, 300);
    }
}
