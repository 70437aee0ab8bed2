package com.dorderix.app.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorderix.ecommerce.R;

/**
 * Our take on Swipe-To-Refresh using a custom header image.
 */
public class PullToRefreshView extends RelativeLayout {

    /* Classname for logging */
    private static final String TAG = PullToRefreshView.class.getSimpleName();
    /* Duration of animations */
    private static final int MOVE_TO_TOP = 550;

    /* Our interpolator for animations */
    private Interpolator decelerateInterpolator;

    /* Our child view. Child view is not a container, but a target, such as list,
     * RecyclerView etc.
     */
    private View refreshableView;

    /* Listener used for callbacks on changes in state
     */
    private OnRefreshListener refreshListener;

    /* Value used to check if a touch is considered a swipe.  */
    private int touchSlop;

    /**
     * Pull distance in px, 120dp, that the halved finger travel must exceed to start a refresh. It
     * is also the content's resting top while refreshing.
     */
    private int refreshOffset;

    /**
     * Id of the pointer driving the drag, or INVALID_POINTER when none.
     */
    private int activePointerId;

    private ImageView refreshImage;

    /* Top padding for refreshable view */
    private int contentPaddingTop;

    /* Bottom padding for refreshable view */
    private int contentPaddingBottom;

    /* Right padding for refreshable view */
    private int contentPaddingRight;

    /* Left padding for refreshable view */
    private int contentPaddingLeft;

    /**
     * Content top when the current animation began. Animations interpolate from it.
     */
    private int startTop;

    /**
     * Current top of the refreshable view, re-read after every move.
     */
    private int contentTop;

    private boolean dragging;
    private boolean refreshing;
    /**
     * True only when the user's pull started the refresh, so onRefresh fires just then.
     */
    private boolean notifyOnRefresh;

    /**
     * Y of the active pointer at ACTION_DOWN. Drag distance is measured from here.
     */
    private float touchStartY;

    /**
     * Halved pull distance divided by refreshOffset. It can exceed 1, and updateRefreshProgress
     * clamps it.
     */
    private float pullPercent;
    /**
     * pullPercent frozen when an animation starts.
     */
    private float releasePercent;

    private boolean pullEnabled = true;

    /* Animation listener that restores original state once the refresh has finished
     * and the content is being moved back to its original position
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            notifyRefreshComplete();
            // Re-read after the return animation so the next drag offsets from the real position.
            contentTop = refreshableView.getTop();
        }
    };

    /* Animation class used to restore the view to its previous position*/
    private final Animation resetAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            applyPull(interpolatedTime);
        }
    };

    /* Animation class used to move the view to its refreshing position*/
    private final Animation refreshAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: startTop 300, refreshOffset 240, half time gives a targetTop of 270.
            // offsetTopAndBottom is relative, so only the difference from the current top is
            // applied.
            int targetTop = startTop + (int) ((refreshOffset - startTop) * interpolatedTime);
            int offsetDelta = targetTop - refreshableView.getTop();

            // Eases the percentage from the release value to 1. For example, 1.5 becomes 1.25 at
            // half time.
            pullPercent = releasePercent - (releasePercent - 1) * interpolatedTime;
            updateRefreshProgress(pullPercent);
            moveContent(offsetDelta, false);
        }
    };

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        decelerateInterpolator = new DecelerateInterpolator(2);

        // A downward move must exceed this slop before a drag starts.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // For example, 240px at density 2.
        refreshOffset = dpToPx(context, 120);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the frame image as a child and returns this
        // view.
        View parent = layoutInflater.inflate(R.layout.view_pull_to_refresh_frame, this);
        refreshImage = (ImageView) parent.findViewById(R.id.ivPullableFrame);

        resetState();
        setWillNotDraw(false);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children declared in XML are added after construction, so the target is picked on first
        // measure.
        ensureTarget();

        if (refreshableView == null){
            return;
        }

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        int contentWidth = width - getPaddingRight() - getPaddingLeft();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // Content and frame image are both measured exactly to this view's size minus its padding.
        int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);

        refreshableView.measure(widthSpec, heightSpec);
        refreshImage.measure(widthSpec, heightSpec);
    }

    /**
     * Adds a listener to the {@link PullToRefreshView}
     *
     * @param onRefreshListener - The {@link OnRefreshListener}
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    /**
     * Takes the last child other than the frame image and saves its padding for restoring. Once
     * set, it is never re-picked.
     */
    private void ensureTarget() {
        if (refreshableView != null) {
            return;
        }
        if (getChildCount() > 0) {

            for (int i = 0; i< getChildCount();i++){
                View view = getChildAt(i);
                if (view != refreshImage) {
                    refreshableView = view;
                    contentPaddingBottom = refreshableView.getPaddingBottom();
                    contentPaddingLeft = refreshableView.getPaddingLeft();
                    contentPaddingRight = refreshableView.getPaddingRight();
                    contentPaddingTop = refreshableView.getPaddingTop();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Does not intercept while the child can still scroll up, a refresh runs, pulling is off
        // or the view is disabled, so the child keeps its own scrolling.
        if (!isEnabled() || canChildScrollUp() || refreshing || !pullEnabled) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A zero offset only re-reads contentTop.
                moveContent(0, true);
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                dragging = false;
                final float initialMotionY = getPointerY(e, activePointerId);
                // -1 means the pointer is not in this event.
                if (initialMotionY == -1) {
                    return false;
                }
                touchStartY = initialMotionY;
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN:
                // Jeśli mamy kilka punktów dotykowych, to nie bierzemy pod uwagę drugiego i kolejnych.
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                // Obsługa zwolnienia kolejnego punktu
                onPointerUp(e);
                break;

            case MotionEvent.ACTION_MOVE:
                // Bez wybranego, bezpośrednio kontrolowanego ID nie wykonujemy żadnych operacji
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }

                float pointerY = getPointerY(e, activePointerId);
                if (pointerY == -1) {
                    return false;
                }
                float yDiff = pointerY - touchStartY;
                // Only downward travel past the slop starts a drag. Upward movement never does.
                if (yDiff > touchSlop && !dragging) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                activePointerId = INVALID_POINTER;
                break;
        }

        // Once true, following events go to onTouchEvent instead of the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {

            return super.onTouchEvent(event);
        }

        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = MotionEventCompat.getY(event, pointerIndex);
                // Finger travel is halved for resistance. For example, 400px of travel gives 200.
                final float overscrollTop = (y - touchStartY) * 0.5f;

                // Dragging back above the start position is ignored.
                pullPercent = overscrollTop / refreshOffset;
                if (pullPercent < 0) {
                    return false;
                }

                final float dragPercent = Math.min(1f, Math.abs(pullPercent));
                final float extraOsPixels = Math.abs(overscrollTop);

                final float slingshotDist = refreshOffset;
                // Past one refreshOffset the content moves with tension. With offset 240 and
                // overscroll 360 this gives 0.5, a tension of 0.109 and 26px extra, so targetPos
                // is 266. The extra is capped at 60px, for a maximum of 300.
                final double tensionSlingshotPercent = Math.max(0, Math.min(extraOsPixels - slingshotDist, slingshotDist * 2) / slingshotDist);
                final double tensionPercent = (tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2);
                final float extraMove = 2F * slingshotDist * (float) tensionPercent / 2;

                int targetPos = (int) ((slingshotDist * dragPercent) + extraMove);

                updateRefreshProgress(pullPercent);

                // Converts the absolute target into the relative offset moveContent needs.
                int offset = targetPos - contentTop;
                moveContent(offset, true);
                return true;
            }
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A newly pressed finger takes over the drag.
                activePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Bez wybranego, bezpośrednio kontrolowanego ID nie wykonujemy żadnych operacji
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }

                final float y = MotionEventCompat.getY(event, MotionEventCompat.findPointerIndex(event, activePointerId));
                final float overscrollTop = (y - touchStartY) * 0.5f;

                dragging = false;
                if (!refreshing) {
                    clearRefreshImage();
                }
                // Refresh starts when the halved travel passes refreshOffset. At 240px that takes
                // more than 480px of finger movement.
                if (overscrollTop > refreshOffset) {
                    setRefreshingState(true, true);
                } else {
                    refreshing = false;
                    animateToStart();
                }
                activePointerId = INVALID_POINTER;
                return false;
            }
        }

        return true;
    }

    /*
     * Animate the view back to the start position with no special consideration
     * of the refreshing state. If the view should return to the refreshing
     * position, then use animateToRefresh instead.
     */
    private void animateToStart() {
        startTop = contentTop; // contentTop posiada bowiem aktualną wartość przesunięcia względem początku ekranu

        releasePercent = pullPercent;
        // Duration scales with the pull. At 0.5 it is 275ms, at 1.5 it is 825ms, and there is no
        // upper cap.
        long duration = Math.abs((long) (550 * releasePercent));
        resetAnimation.reset();
        resetAnimation.setDuration(duration);
        resetAnimation.setInterpolator(decelerateInterpolator);
        // Only the return animation reports completion to the listener.
        resetAnimation.setAnimationListener(this.animationEndListener);

        refreshImage.clearAnimation();
        // The animation runs on the frame image only to get per-frame callbacks. Its
        // transformation is unused, and applyTransformation moves the content.
        refreshImage.startAnimation(resetAnimation);
    }

    private void animateToRefresh() {
        startTop = contentTop;

        releasePercent = pullPercent;
        refreshAnimation.reset();
        refreshAnimation.setDuration(MOVE_TO_TOP);
        refreshAnimation.setInterpolator(decelerateInterpolator);

        refreshImage.clearAnimation();
        refreshImage.startAnimation(refreshAnimation);

        if (refreshing) {
            if (refreshListener != null) {
                // onRefreshStart fires for every refresh, while onRefresh fires only for a
                // user-triggered one.
                refreshListener.onRefreshStart();
            }

            if (notifyOnRefresh) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        } else {

            this.notifyRefreshComplete();
            this.animateToStart();
        }

        contentTop = this.refreshableView.getTop();

        // While refreshing, bottom padding equals refreshOffset. applyPull brings it back to the
        // saved value.
        refreshableView.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, refreshOffset);
    }

    /*
     * Moves the content back towards its start position while the reset
     * animation runs.
     */
    private void applyPull(float interpolatedTime) {
        // Top moves linearly from startTop to 0. For example, 240 becomes 180 at a quarter of the
        // time.
        int targetTop = startTop - (int) (startTop * interpolatedTime);
        float targetPercent = releasePercent * (1.0f - interpolatedTime);
        int offsetDelta = targetTop - refreshableView.getTop();

        pullPercent = targetPercent;
        // Bottom padding is the saved value plus the remaining offset, so it ends at the original.
        refreshableView.setPadding(contentPaddingLeft,contentPaddingTop,contentPaddingRight,contentPaddingBottom + targetTop);
        moveContent(offsetDelta, false);
    }

    /**
     * Programmatic change that never calls onRefresh. It does nothing if the state is unchanged.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            setRefreshingState(refreshing, false);
            clearRefreshImage();
        }
    }

    public void clearRefreshImage(){
        // Resource 0 removes the image.
        refreshImage.setImageResource(0);
    }

    private void setRefreshingState(boolean refreshing, boolean notifyOnRefresh) {
        if (this.refreshing != refreshing) {

            this.notifyOnRefresh = notifyOnRefresh;
            // Can run before the first measure, so the target is looked up here too.
            ensureTarget();
            this.refreshing = refreshing;

            if (this.refreshing) {
                // Reports 100 when entering the refreshing position.
                updateRefreshProgress(1);
                animateToRefresh();
            } else {
                this.animateToStart();
            }
        }
    }

    private void onPointerUp(MotionEvent ev) {
        // Jeśli jeden z nadmiarowych paluchów pozostanie zwolniony, to nie ruszamy.
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == activePointerId) {
            // With two fingers down, the remaining one takes over. Index 0 lifted hands over to
            // index 1, otherwise to index 0.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    private float getPointerY(MotionEvent ev, int pointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    /**
     * Przesuń zawartość widoku o podaną liczbę pikseli.
     */
    private void moveContent(int offset, boolean requiresUpdate) {
        refreshableView.offsetTopAndBottom(offset);
        contentTop = refreshableView.getTop();
        if (requiresUpdate && Build.VERSION.SDK_INT < 11) {
            invalidate();
        }
    }

    private boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < 14) {
            if (refreshableView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) refreshableView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return refreshableView.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the child can scroll towards its top.
            return ViewCompat.canScrollVertically(refreshableView, -1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (refreshableView == null) {
            return;
        }

        // Skipping layout while dragging keeps the offsets applied by moveContent.
        if (!dragging) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * Reports the refresh progress to the listener as a percentage.
     *
     * @param progress
     *            - a value from 0 to 1
     */
    private void updateRefreshProgress(float progress) {
        // Clamped to 0..1 before scaling. For example, 1.5 reports 100.
        if (progress > 1) {
            progress = 1;
        }

        if (progress < 0) {
            progress = 0;
        }

        if (refreshListener != null) {
            refreshListener.onPull(progress * 100);
        }
    }

    /**
     * Callbacks for the pull and refresh state of a {@link PullToRefreshView}.
     */
    public interface OnRefreshListener {

        /**
         * Called while the content is pulled, with a progress from 0 to 100.
         */
        void onPull(float progress);

        /**
         * Called when a refresh is triggered by the user's pull.
         */
        void onRefresh();

        /**
         * Called when the animation to the refreshing position starts.
         */
        void onRefreshStart();

        /**
         * Called when the animation to the start position completes.
         */
        void onRefreshComplete();
    }

    /**
     * Notify the listener that the refresh has completed.
     */
    private void notifyRefreshComplete() {
        if (refreshListener != null) {
            refreshListener.onRefreshComplete();
        }
    }

    /**
     * Converts dp to pixels
     * @param context - the {@link Context} of your {@link Activity}
     * @param dp - the dp you wish to convert to pixels
     * @return the converted pixels
     */
    public int dpToPx(Context context, int dp) {
        // For example, 120dp at density 2.0 gives 240px.
        return Math.round(dp*(context.getResources().getDisplayMetrics().density));
    }

    /**
     * Enabled the {@link PullToRefreshView} pulling-to-refresh ability
     * @param  enabled - enable / disable
     */
    public void setPullEnabled(boolean enabled){
        this.pullEnabled = enabled;
    }

    public void setRefreshViewFrame(int resId){
        if (refreshImage != null){
            refreshImage.setImageResource(resId);
        }
    }

    public void showLoadingAnimation(){
        if (refreshImage != null){
            refreshImage.setImageResource(R.drawable.anim_loading);
            // anim_loading must be an AnimationDrawable, or this cast throws.
            AnimationDrawable animLoading = (AnimationDrawable) refreshImage.getDrawable();
            if (animLoading != null){
                animLoading.setOneShot(false);
                animLoading.start();
            }
        }
    }

    public boolean isRefreshing(){
        return refreshing;
    }

    public void resetState(){
        setRefreshing(false);
    }

    /**
     * Pointer ids are never negative, so -1 marks no active pointer.
     */
    private static final int INVALID_POINTER = -1;
}
