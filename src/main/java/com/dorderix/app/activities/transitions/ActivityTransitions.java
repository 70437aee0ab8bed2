/*
 * Wraps one ActivityTransition and applies its animation resources through
 * overridePendingTransition. The open pair is applied when an activity starts and the close pair
 * when it finishes. Instances are created only through create.
 */
package com.dorderix.app.activities.transitions;

import android.app.Activity;

import com.dorderix.app.activities.transitions.types.ActivityTransition;
import com.dorderix.app.activities.transitions.types.NoAnimationTransition;

/**
 * Represents a Transition Manager for applying various transitions for the life cycle
 * of activities.
 */
public class ActivityTransitions {

    private static final ActivityTransition defaultTransition = new NoAnimationTransition();

    private ActivityTransition transition;

    public static ActivityTransitions create(ActivityTransition transition) {
        return new ActivityTransitions(transition);
    }

    private ActivityTransitions(ActivityTransition transition) {
        this.transition = transition;
    }

    public void applyEnter(Activity activity) {
        // overridePendingTransition affects the transition that was just requested, so callers
        // invoke these right around startActivity or finish.
        activity.overridePendingTransition(transition.getOpenEnterAnim(), transition.getOpenExitAnim());
    }

    public void applyExit(Activity activity) {
        activity.overridePendingTransition(transition.getCloseEnterAnim(), transition.getCloseExitAnim());
    }
}
