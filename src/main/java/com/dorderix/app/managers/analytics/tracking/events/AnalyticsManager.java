package com.dorderix.app.managers.analytics.tracking.events;

import android.app.Activity;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Tracks screens and events. There is no analytics service in this app: the tracking is logged.
 * <p>Usage - <pre>{@code
 * AnalyticsManager.getInstance().setActivity(activity);
 * AnalyticsManager.getInstance().trackScreen("Home");
 * }</pre>
 */
public class AnalyticsManager {

    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static AnalyticsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sets the activity the next tracked screen belongs to
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void trackScreen(String screenName) {
        if (screenName == null) return;
        Activity current = activity.get();
        Timber.d("Analytics screen: %s (%s)", screenName, current != null ? current.getClass().getSimpleName() : "");
    }

    public void trackEvent(String event, String label) {
        Timber.d("Analytics event: %s [%s]", event, label);
    }

    public void logEvent(String event) {
        Timber.d("Analytics event: %s", event);
    }

    private static class InstanceHolder {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    }
}
