/*
 * Passes the left-slide enter and exit animations as the first pair and the right-slide pair as
 * the second to ActivityTransition.
 */
package com.dorderix.app.activities.transitions.types;

import com.dorderix.ecommerce.R;

/**
 * Sliding transition between activities
 */
public class SlideTransition extends ActivityTransition {

    public SlideTransition() {
        super(R.anim.enter_slide_left, R.anim.exit_slide_left, R.anim.enter_slide_right, R.anim.exit_slide_right);
    }
}
