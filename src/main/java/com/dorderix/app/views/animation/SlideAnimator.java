package com.dorderix.app.views.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.blissapplications.android.utils.ScreenUtils;

/**
 * View animator. Use on widgets to slide them in/out vertically.
 */
public class SlideAnimator {

    /** View's offset */
    private Float offset = 0f;
    /** Are we currently animating the view? */
    private boolean animating;
    /** Has the view been positioned appropriately? */
    private boolean positioned;
    /** Animation direction: 1 slides the view up off screen, any other value slides it down. Default: 0 */
    private int direction = 0;
    /** Context ref */
    private Context context;

    /**
     * The view starts unpositioned and idle, with offset 0 meaning it rests at its laid-out
     * position.
     */
    public SlideAnimator(Context context) {
        this.context = context;

        this.positioned = false;
        this.animating = false;
    }

    /**
     * Translates the passed slideView off screen on its first draw so user cannot see it and is ready to be slid in
     * @param slideView the view to slide in and out
     */
    public void slideInOnFirstDraw(final RelativeLayout slideView) {
        ViewTreeObserver observer = slideView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if(!positioned) {
                    //measure the view with its current width
                    slideView.measure(View.MeasureSpec.makeMeasureSpec(slideView.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    //just slide it off screen
                    int toY = direction == 1 ? (int) -slideView.getMeasuredHeight() : ScreenUtils.getScreenHeight(context) - slideView.getTop();

                    // A zero-duration animator jumps the view to toY at once and still records
                    // offset through the update listener. For example, with direction 0, a 1920 px
                    // screen and a top of 1500, toY is 420, so the view's top lands on the
                    // screen's bottom edge.
                    final ValueAnimator animator = ValueAnimator.ofFloat(offset, toY);
                    animator.setDuration(0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animator.getAnimatedValue();
                            slideView.setTranslationY(value);
                            offset = value;
                        }
                    });

                    animator.start();

                    // Set before the listener is removed so a second listener from a repeated call
                    // does nothing.
                    positioned = true;

                    slideView.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // Returning false cancels this draw pass, so the view is never drawn for a frame
                // at its unshifted position.
                return false;
            }
        });
    }

    /**
     * Do slide-in animation
     */
    public void show(final RelativeLayout layout, final Animator.AnimatorListener listener) {
        // Calls made while a slide is running are dropped, not queued; animating is only set once
        // the animator reports its start.
        if(!animating) {
            // Starts from the last recorded offset, so the slide-in continues from wherever the
            // view was left.
            final ValueAnimator animator = ValueAnimator.ofFloat(offset, 0f);
            animator.setDuration(550);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animator.getAnimatedValue();
                    layout.setTranslationY(value);
                    offset = value;
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;

                    if(listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;

                    if(listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                // animating is cleared in onAnimationEnd, which Animator also calls after a
                // cancel.
                @Override
                public void onAnimationCancel(Animator animation) {
                    if(listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if(listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });

            animator.start();
        }
    }

    /**
     * Slides the passed view off screen
     * @param layout the view to slide out
     * @param listener callback to allow outside triggers
     */
    public void hide(final RelativeLayout layout, final Animator.AnimatorListener listener) {
        if(!animating) {
            //just slide it off screen
            int toY = direction == 1 ? (int) -layout.getMeasuredHeight() : ScreenUtils.getScreenHeight(context) - layout.getTop();

            // direction 1 moves the view up by its own measured height; any other value moves its
            // top to the screen's bottom edge. This relies on the view having been measured
            // already.
            final ValueAnimator animator = ValueAnimator.ofFloat(offset, toY);
            animator.setDuration(550);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animator.getAnimatedValue();
                    layout.setTranslationY(value);
                    offset = value;
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;

                    if(listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;

                    if(listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if(listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if(listener != null) {
                        listener.onAnimationRepeat(animation);
                    }

                }
            });

            animator.start();
        }
    }

    /**
     * Returns whether the view is currently animating
     * @return whether a running animation exists
     */
    public boolean isAnimating() {
        return animating;
    }

    /** Specifies the direction in which the view should be animated */
    public void setDirection(int direction) {
        // Only affects positioning computed afterwards; a view already off screen is not moved.
        this.direction = direction;
    }
}
