/*
 * Stand-in for support-compat 25.x android.support.v4.animation.AnimatorCompatHelper, which recyclerview-v7 25.4.0
 * (the newest served) calls from DefaultItemAnimator when an item changes, and which support-compat 26.1.0 no longer
 * has. Only the member that recyclerview calls there, doing what 25.x did on API 12+.
 */
package android.support.v4.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {

    private static TimeInterpolator defaultInterpolator;

    private AnimatorCompatHelper() {
    }

    /** Puts the default interpolator back on the view's property animator. */
    public static void clearInterpolator(View view) {
        if (defaultInterpolator == null) {
            defaultInterpolator = new ValueAnimator().getInterpolator();
        }
        view.animate().setInterpolator(defaultInterpolator);
    }
}
