/*
 * Holds the process-wide application object in a static field, set in the constructor and again in
 * onCreate, so the static accessors return it. On creation it plants a debug logging tree if none
 * exists, loads the configuration for the fixed flavor, restores persisted state, registers a
 * lifecycle tracker and initializes Branch. The tracker keeps a weak reference to the latest
 * created or resumed activity and clears it when that activity is destroyed; getCurrentActivity
 * reads that reference.
 */
package com.dorderix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.core.PersistenceManager;

import java.io.File;
import java.lang.ref.WeakReference;

import io.branch.referral.Branch;
import timber.log.Timber;

/**
 * The application: set as the static instance before anything reads it (AppConstants, FontNames, ApiClient, ...),
 * loads the configuration of the flavor, restores the persisted state and keeps track of the current activity.
 * <p>Usage - <pre>{@code
 * DordeRix.getInstance().getCurrentActivity();
 * }</pre>
 */
public class DordeRix extends Application {

    public static final String flavor = "dorderix";
    public static final String buildType = "release";

    private static DordeRix instance;

    /**
     * Weak, so a tracked activity can still be garbage collected. It starts empty, so
     * getCurrentActivity returns null until an activity is created.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public DordeRix() {
        super();
        // Assigned here, before onCreate, so code that runs during application construction
        // already sees the instance.
        instance = this;
    }

    public static DordeRix getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Returns the application itself, because the tracking state lives in this object and not in
     * the private callback class.
     */
    public static DordeRix getActivityTracker() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** Camera output directory, under the external storage the FileProvider (external-path ".") covers. */
    public String getImagesPath() {
        // Builds external storage/package name/images. mkdirs also creates missing parents, and
        // the path is returned whether or not mkdirs succeeded.
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator + "images");
        if (!directory.exists()) directory.mkdirs();
        return directory.getAbsolutePath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Planting only when the tree count is zero avoids adding a second debug tree, which would
        // log each message twice.
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
        // Application onCreate runs before any activity is created, so screens start with the
        // flavor configuration loaded and persisted state restored.
        ConfigManager.getInstance().loadConfiguration(flavor);
        PersistenceManager.getInstance().restoreAll(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        Branch.getAutoInstance(this);
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Created activities are tracked too, so the reference is set even before the first
            // resume.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The identity check keeps a newer activity: if A is destroyed after B was resumed,
            // the reference to B stays.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
