/*
 * Static helpers for view animation: they start the frame animation held by an ImageView, add up
 * its frame durations, and fade a view in. The two frame methods both cast the ImageView's
 * drawable to AnimationDrawable. When the view is null they return null or 0.
 */
package com.dorderix.app.helpers;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public class AnimationHelper {
    /**
     * Setting the view as the drawable's callback lets each frame change invalidate and redraw it.
     * The second argument of setVisible is the restart flag, so passing true rewinds to the first
     * frame. If the drawable is not an AnimationDrawable, the cast throws ClassCastException.
     */
    public static AnimationDrawable startAnimation(ImageView imageView, boolean oneShot,boolean stopOtherAnimations) {
        AnimationDrawable animationDrawable = imageView == null ? null : (AnimationDrawable) imageView.getDrawable();

        if (animationDrawable != null) {
            animationDrawable.setCallback(imageView);
            animationDrawable.setVisible(true, stopOtherAnimations);
            animationDrawable.setOneShot(oneShot);
        }

        return animationDrawable;
    }

    /**
     * Loops continuously and restarts from the first frame.
     */
    public static AnimationDrawable startAnimation(ImageView imageView) {
        return startAnimation(imageView, false, true);
    }

    /**
     * Adds up each frame's duration in milliseconds. For example, three frames of 100 ms give 300.
     */
    public static int getAnimationDuration(ImageView imageView) {
        AnimationDrawable animationDrawable = imageView == null ? null : (AnimationDrawable) imageView.getDrawable();
        int duration = 0;

        if(animationDrawable != null){
            int frames = animationDrawable.getNumberOfFrames();
            for(int i = 0; i < frames; i++){
                duration += animationDrawable.getDuration(i);
            }
        }

        return duration;
    }

    /**
     * Only animates alpha up to 1, so the view must already be partly or fully transparent for a
     * fade to show.
     */
    public static void fadeIn(View v, long delay){
        v.animate()
                .alpha(1f)
                .setStartDelay(delay)
                .start();
    }
}
