/*
 * Shared base for the splash screens: it binds the logo, loading spinner, main sponsor and
 * powered-by views, and shows or hides each one from ConfigManager flags when the layout is set
 * up. Subclasses start the spinner with applyToolbarDefaults, fetch their data, and report back
 * through WeakActivityCallback, which forwards a ready EventWrapper to onEventReady or an Error to
 * the abstract onError. onEventReady plays the logo animation and waits for it to end, then fades
 * the sponsor out, and only when that fade ends does EventFlowManager navigate home. UI changes
 * are posted with runOnUiThread because timers and callbacks may run on other threads.
 */
package com.dorderix.app.activities.splash._base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import com.dorderix.app.activities.base.ThemedActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.AnimationHelper;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.views.PoweredByView;
import com.dorderix.ecommerce.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseSplashActivity extends ThemedActivity {

    /////////////////////////////////////////////////////
    // region Variables

    @BindView(R.id.ivLogo)
    public ImageView ivLogo;
    @BindView(R.id.ivLoading)
    ImageView ivLoading;
    @BindView(R.id.ivMainSponsor)
    ImageView ivMainSponsor;
    @BindView(R.id.splash_PoweredByView)
    public PoweredByView poweredByContainer;

    /**
     * Set by subclasses once they have started fetching the current event.
     */
    protected boolean waitingForEvent = false;
    /**
     * The spinner drawable is kept so a running one is not restarted and so hideLoadingIndicator
     * can stop it.
     */
    private AnimationDrawable loadingAnimation;

    // endregion

    /////////////////////////////////////////////////////
    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 19 and later the window may extend under the system bars. The flag is set before
        // super.onCreate, so it is in place before the base class sets up the content.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initActivity(View contentView) {
        ConfigManager manager = ConfigManager.getInstance();

        boolean usesPoweredBySection = manager.isPoweredBySectionEnabled();

        // The spinner has three cases: with the powered-by section on, it is hidden; with neither
        // powered-by nor the brand, it is visible with the loading drawable; with the brand but no
        // powered-by, it is left as the layout declares it.
        if (usesPoweredBySection) {
            ivLoading.setVisibility(View.GONE);
        } else if (!manager.needsBrandOnSplash()) {
            //If the Splash Screen needs the Brand Logo then we should not show the loading animation
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.setImageResource(R.drawable.splash_screen_loading_animation_drawable);
        }

        // Without a different splash image, the logo shows the animated drawable or is hidden.
        // With one, it shows the static splash_logo image.
        if (!manager.needsDifferentSplashImage()) {
            if (manager.needsScreenLogoOnSplash()) {
                ivLogo.setImageResource(R.drawable.splash_screen_logo_animation_drawable);
            } else {
                //No animation for the logo, just hide it
                ivLogo.setVisibility(View.GONE);
            }
        } else {
            ivLogo.setImageResource(R.drawable.splash_logo);
        }

        boolean usesBrandOnSplash = manager.needsBrandOnSplash();
        ivMainSponsor.setVisibility(usesBrandOnSplash ? View.VISIBLE : View.GONE);
    }

    // endregion

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void populateActivity(View contentView) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public String getScreenName() {
        return "Splash";
    }

    @Override
    public boolean shouldApplyStatusBarColor() {
        return false;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public String getClassName() {
        return ClassNameUtils.simpleNameOf(BaseSplashActivity.class);
    }

    /////////////////////////////////////////////////////
    // region Methods

    protected void applyToolbarDefaults() {
        // A new spinner is started only when none exists or the previous one has stopped, so
        // repeated calls, such as a retry, do not restart the frames. AnimationHelper may return
        // null, and in that case the spinner view is left unchanged.
        if (loadingAnimation == null || !loadingAnimation.isRunning()) {
            loadingAnimation = AnimationHelper.startAnimation(ivLoading);
        }

        if (loadingAnimation != null) {
            ivLoading.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }

    /**
     * Can be called from a Timer thread, since the view change is posted to the UI thread.
     * INVISIBLE rather than GONE keeps the spinner's layout space, so the other views do not
     * shift.
     */
    protected void hideLoadingIndicator() {
        if (ivLoading != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the bindings may be cleared before
                    // it runs.
                    if (ivLoading != null) {
                        ivLoading.setVisibility(View.INVISIBLE);
                    }
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                    }
                }
            });
        }
    }

    protected void onLoadingFinished() {
        hideLoadingIndicator();
    }

    /**
     * Fades the powered-by container out over 800 ms with no delay, and the listener is optional.
     * If the container is null, nothing runs and the listener is never called.
     */
    protected void fadeOutPoweredBy(final Animator.AnimatorListener listener) {
        if (poweredByContainer != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YoYo.AnimationComposer animatorBuilder = YoYo.with(Techniques.FadeOut)
                            .delay(0)
                            .duration(800);

                    if (listener != null) {
                        animatorBuilder.withListener(listener);
                    }

                    animatorBuilder.playOn(poweredByContainer);
                }
            });
        }
    }

    /**
     * Same 800 ms fade for the main sponsor. Callers that navigate from the listener only proceed
     * when ivMainSponsor is bound, because a null view skips the animation and the listener along
     * with it.
     */
    protected void fadeOutSponsor(final Animator.AnimatorListener listener) {
        if (ivMainSponsor != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        YoYo.with(Techniques.FadeOut)
                                .delay(0)
                                .withListener(listener)
                                .duration(800)
                                .playOn(ivMainSponsor);
                    } else {
                        YoYo.with(Techniques.FadeOut)
                                .delay(0)
                                .duration(800)
                                .playOn(ivMainSponsor);
                    }
                }
            });
        }
    }

    // endregion

    /////////////////////////////////////////////////////
    // region Abstract methods

    protected abstract void onError(Error error);

    // endregion

    // region Protected methods

    /**
     * After the necessary data is loaded, the application waits for the logo animation to finish
     * and then routes the user accordingly.
     */
    protected void onEventReady(EventWrapper wrapper) {
        playLogoAnimation(wrapper);
    }


    // endregion

    // region Private methods

    private void playLogoAnimation(EventWrapper wrapper) {

        AnimationDrawable playedAnimationDrawable = null;
        // Only the animated logo produces a drawable to wait for. The static splash_logo image
        // leaves it null, so the main screen opens at once.
        if (!ConfigManager.getInstance().needsDifferentSplashImage()) {
            ivLogo.setImageResource(R.drawable.splash_screen_logo_animation_drawable);
            playedAnimationDrawable = AnimationHelper.startAnimation(ivLogo, true, false);
        } else {
            ivLogo.setImageResource(R.drawable.splash_logo);
        }

        if (playedAnimationDrawable != null) {
            //region Starts the Animation and then queues the Event Opening after it.
            playedAnimationDrawable.start();

            // The Timer runs on its own thread, so opening the main screen is posted back to the
            // UI thread. The wait is the logo animation length plus 10%: a 2000 ms animation gives
            // 2200 ms, so the last frame is shown before leaving.
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openMainScreen(wrapper);
                        }
                    });
                }
            }, (long) (AnimationHelper.getAnimationDuration(ivLogo) * 1.1));
            //endregion
        } else {
            openMainScreen(wrapper);
        }

        // The spinner is hidden right away, not after the logo animation or the sponsor fade.
        onLoadingFinished();
    }

    /**
     * Fades out the main sponsor and then takes the user home.
     */
    private void openMainScreen(EventWrapper wrapper) {
        // Home navigation is triggered only from onAnimationEnd, so it waits for the full 800 ms
        // sponsor fade.
        fadeOutSponsor(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                EventFlowManager.getInstance().resetAndNavigateHome(BaseSplashActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // endregion

    /////////////////////////////////////////////////////
    // region Custom Types

    public static class WeakActivityCallback implements DataCallback {

        /**
         * A weak reference, so a pending request does not keep a finished splash screen in memory.
         * Once the activity has been collected, results and errors are dropped silently.
         */
        private WeakReference<BaseSplashActivity> activityRef;

        public WeakActivityCallback(BaseSplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void onEventReady(EventWrapper wrapper) {
            if (activityRef.get() != null) {
                activityRef.get().onEventReady(wrapper);
            }
        }

        public void onError(Error error) {
            if (activityRef.get() != null) {
                activityRef.get().onError(error);
            }
        }

        @Override
        public void onSuccess(Object result) {
            // The result must be an EventWrapper; any other type fails the cast.
            onEventReady((EventWrapper) result);
        }

        @Override
        public void onError(Object error) {
            // The error must be an Error; it is passed on to the typed overload above.
            onError((Error) error);
        }
    }

    // endregion
}
