/*
 * Holds app-wide constants: log tags built from the application class name, a temp-directory
 * suffix, six colors, and the 56 frames of a loading animation with a helper that maps a
 * percentage to a frame. Every static field is set when the class first loads, and that also
 * resolves the colors through DordeRix.getInstance(). Reading any field here, even a log tag,
 * therefore needs that instance's resources to be reachable.
 */
package com.dorderix.app.constants;

import com.dorderix.app.DordeRix;
import com.dorderix.ecommerce.R;

import java.io.File;

public class AppConstants {
    public static final String APP_CLASS_NAME = DordeRix.class.getName();

    /**
     * Each tag is the application class's fully qualified name plus a suffix, so LOG_TAG ends in
     * _log.
     */
    public static final String LEAKS_TAG = APP_CLASS_NAME+"_leaks";
    public static final String ERROR_TAG = APP_CLASS_NAME+"_error";
    public static final String LOG_TAG = APP_CLASS_NAME+"_log";
    /**
     * Uses the platform separator, which gives "/.temp" on Android.
     */
    public static final String TEMP_DIR_SUFFIX = File.separator + ".temp";

    public static final int[] NO_EVENT_COLORS = { DordeRix.getInstance().getResources().getColor(R.color.no_event_color_1),
                                            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_2),
                                            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_3),
                                            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_4),
                                            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_5),
                                            DordeRix.getInstance().getResources().getColor(R.color.no_event_color_6)};

    public static final int[] LOADER_FRAMES = {R.drawable.reloader_01, R.drawable.reloader_02, R.drawable.reloader_03, R.drawable.reloader_04,
                                                R.drawable.reloader_05, R.drawable.reloader_06, R.drawable.reloader_07, R.drawable.reloader_08,
                                                R.drawable.reloader_09, R.drawable.reloader_10, R.drawable.reloader_11, R.drawable.reloader_12,
                                                R.drawable.reloader_13, R.drawable.reloader_14, R.drawable.reloader_15, R.drawable.reloader_16,
                                                R.drawable.reloader_17, R.drawable.reloader_18, R.drawable.reloader_19, R.drawable.reloader_20,
                                                R.drawable.reloader_21, R.drawable.reloader_22, R.drawable.reloader_23, R.drawable.reloader_24,
                                                R.drawable.reloader_25, R.drawable.reloader_26, R.drawable.reloader_27, R.drawable.reloader_28,
                                                R.drawable.reloader_29, R.drawable.reloader_30, R.drawable.reloader_31, R.drawable.reloader_32,
                                                R.drawable.reloader_33, R.drawable.reloader_34, R.drawable.reloader_35, R.drawable.reloader_36,
                                                R.drawable.reloader_37, R.drawable.reloader_38, R.drawable.reloader_39, R.drawable.reloader_40,
                                                R.drawable.reloader_41, R.drawable.reloader_42, R.drawable.reloader_43, R.drawable.reloader_44,
                                                R.drawable.reloader_45, R.drawable.reloader_46, R.drawable.reloader_47, R.drawable.reloader_48,
                                                R.drawable.reloader_49, R.drawable.reloader_50, R.drawable.reloader_51, R.drawable.reloader_52,
                                                R.drawable.reloader_53, R.drawable.reloader_54, R.drawable.reloader_55, R.drawable.reloader_56};

    /**
     * These are shared, mutable values that start at 0. This class never writes them.
     */
    public static float loaderScaleX = 0.0f;
    public static float loaderScaleY = 0.0f;

    public static int getLoaderFrame(int progress) {
        // Scales 0 to 100 onto indices 0 to 55 with integer division. 0 gives the first frame, 50
        // gives 50*55/100 = 27 (reloader_28), and 100 gives 55 (reloader_56). Division truncates
        // toward zero, so -1 still maps to index 0, while 102 gives 56 and -2 gives -1, which fail
        // the range check.
        int frame = progress * (LOADER_FRAMES.length - 1) / 100;
        if (frame >= 0 && frame < LOADER_FRAMES.length) {
            return LOADER_FRAMES[frame];
        }
        // 0 is never a valid Android resource id, so callers can test for it.
        return 0;
    }
}
