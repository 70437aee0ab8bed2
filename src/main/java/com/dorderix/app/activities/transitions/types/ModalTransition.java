package com.dorderix.app.activities.transitions.types;

import com.dorderix.ecommerce.R;

/**
 * Modal transition between activities: slides up when opening and down when closing
 */
public class ModalTransition extends ActivityTransition {

    public ModalTransition() {
        super(R.animator.enter_slide_up, R.animator.stay, R.animator.stay, R.animator.leave_slide_down);
    }
}
