/*
 * Animates a view's background through a list of colours in an endless loop, using a ValueAnimator
 * with ArgbEvaluator. startNow restarts the cycle from the first colour, and stop cancels it.
 */
package com.dorderix.app.helpers;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Cycles a view's background colour through the given colours, endlessly
 */
public class ColorCycleAnimator {
    /**
     * Milliseconds for each transition from one colour to the next.
     */
    private static final long STEP_DURATION = 3000;

    private View view;
    private int[] colors;
    private ValueAnimator animator;

    public ColorCycleAnimator(View view, int[] colors) {
        this.view = view;
        this.colors = colors;
    }

    public void startNow() {
        // Cancelling first keeps repeated startNow calls from leaving two animators writing to the
        // same view.
        stop();
        if (view == null || colors == null || colors.length == 0) {
            return;
        }

        // back to the first colour at the end, so that the cycle repeats smoothly
        Object[] values = new Object[colors.length + 1];
        for (int i = 0; i < colors.length; i++) {
            values[i] = colors[i];
        }
        // For colours A, B, C the values are A, B, C, A, which gives three transitions.
        values[colors.length] = colors[0];

        animator = ValueAnimator.ofObject(new ArgbEvaluator(), values);
        // One step per colour: 3 colours give 9000 ms per cycle. A single colour animates from A
        // to A over 3000 ms.
        animator.setDuration(STEP_DURATION * colors.length);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
