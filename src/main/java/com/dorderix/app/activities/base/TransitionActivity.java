/*
 * Applies pending-transition animations when an activity is entered and left, using transition
 * types supplied by subclasses. Entry uses getDefaultTransitionType() before the activity is
 * created; exit uses getTransitionType(), which subclasses may override, after finish or back.
 */
package com.dorderix.app.activities.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.ecommerce.R;

public abstract class TransitionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the animation is set while the activity is starting.
        applyEnterTransition();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition follows finish() so that it replaces the closing animation.
        applyExitTransition();
    }

    protected abstract ActivityTransitionType getDefaultTransitionType();

    protected ActivityTransitionType getTransitionType() {
        return getDefaultTransitionType();
    }

    private void applyEnterTransition() {
        applyTransition(getDefaultTransitionType(), true);
    }

    private void applyExitTransition() {
        applyTransition(getTransitionType(), false);
    }

    /**
     * A null type, or any enum value without a case, leaves the system default animation;
     * NO_ANIMATION uses the same resource for both sides.
     */
    private void applyTransition(ActivityTransitionType activityTransitionType, boolean enterAnimation) {
        if (activityTransitionType != null) {
            switch (activityTransitionType) {
                case SLIDE_HORIZONTAL:
                    if (enterAnimation) {
                        overridePendingTransition(R.animator.left_direction_enter, R.animator.left_direction_leave);
                    } else {
                        overridePendingTransition(R.animator.right_direction_enter, R.animator.right_direction_leave);
                    }
                    break;
                case SLIDE_VERTICAL:
                    if (enterAnimation) {
                        overridePendingTransition(R.animator.enter_slide_up, R.animator.stay);
                    } else {
                        overridePendingTransition(R.animator.stay, R.animator.leave_slide_down);
                    }
                    break;
                case NO_ANIMATION:
                    overridePendingTransition(R.animator.no_animation, R.animator.no_animation);
                    break;
            }
        }
    }

}
