/*
 * Hides a bottom bar while a RecyclerView is being dragged and brings it back when scrolling
 * stops, by animating the bar's translationY. attachScrollListener turns scroll-state changes into
 * hide or show requests. animateBottomBar then runs a ValueAnimator from the bar's last recorded
 * offset to the target offset. The flags isShown and isAnimating, together with
 * currentTranslationY, are shared between the scroll listener and the animator callbacks, and they
 * decide which request may start.
 */
package com.dorderix.app.managers.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorderix.app.DordeRix;
import com.dorderix.ecommerce.R;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollTranslationAnimator {

    // ===========================================================================================
    // Fields
    // ===========================================================================================

    private RecyclerView recyclerView;
    private ViewGroup bottomBar;

    /**
     * Distance in pixels the bar moves when hidden. getDimension returns pixels as floats, and the
     * sum is truncated to an int.
     */
    private final int bottomBarHeight;
    private boolean isShown = true;
    private boolean isAnimating = false;
    /**
     * Last value written to the bar, so each new animation starts where the previous one left it.
     * For example, a hide that stopped at 40 px followed by a show animates from 40 to 0.
     */
    private Float currentTranslationY = 0f;

    // ===========================================================================================
    // Constructors
    // ===========================================================================================

    public ScrollTranslationAnimator(RecyclerView recyclerView, ViewGroup bottomBar) {
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;

        Resources resources = DordeRix.getContext().getResources();
        bottomBarHeight = (int) (resources.getDimension(R.dimen.emb_button_height) + resources.getDimension(R.dimen.emb_message_thread_row_padding));
    }

    // ===========================================================================================
    // Methods
    // ===========================================================================================

    public void attachScrollListener(final Activity activity) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Move out of screen
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isShown && !isAnimating) {
                    // Runs only from the shown, non-animating state, so the repeated DRAGGING
                    // events of one gesture start a single hide.
                    hideBottomBar();
                }

                // Show on screen
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isShown && !isAnimating) {
                    // Requires that no animation is running. isShown is already false from the
                    // moment a hide starts.
                    showBottomBar();
                }

                // While settling during the hide animation, show the bar again after a delay
                if (newState == RecyclerView.SCROLL_STATE_SETTLING && isAnimating && !isShown) {
                    // Timer runs its task on its own background thread, so the show is posted back
                    // with runOnUiThread, because views may only be changed on the UI thread. The
                    // 350 ms delay equals the animation duration.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showBottomBar();
                                }
                            });
                        }
                    }, 350);
                }
            }
        });
    }

    private void hideBottomBar() {
        animateBottomBar(bottomBarHeight, false);
    }

    private void showBottomBar() {
        animateBottomBar(0, true);
    }

    /**
     * Generic method for a translationY animation on bottomBar
     *
     * @param animatedValueY translation Y value
     * @param shown flag used for isShown indication
     */
    private void animateBottomBar(final int animatedValueY, final boolean shown) {
        // With no bar, nothing is animated and both flags keep their values.
        if (bottomBar == null) return;

        // Translate the bar using constant duration, not depending of its height
        isAnimating = true;
        // Starts from currentTranslationY rather than from a fixed end, so a reversed animation
        // continues smoothly from the bar's current offset.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentTranslationY, animatedValueY);
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                bottomBar.setTranslationY(value);
                currentTranslationY = value;
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isShown flips when the animation starts, not when it ends, so the scroll
                // listener sees the new state for the whole 350 ms.
                isShown = shown;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Because this is cleared only at the end, a second hide or show cannot start on
                // top of the running one.
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }
}
