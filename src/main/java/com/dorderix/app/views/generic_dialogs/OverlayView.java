package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the state views that ContentStateManager lays over the content: inflates the view's own
 * layout into it, fills its parent, and shows / hides at once (fading in when shown)
 */
abstract class OverlayView extends FrameLayout {

    private static final long FADE_DURATION = 200L;

    /**
     * Creates the view from code: it fills the parent it is added to and starts hidden
     */
    OverlayView(Context context, int layoutResId) {
        super(context);
        inflate(context, layoutResId, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /**
     * Creates the view from XML: size and visibility come from the layout
     */
    OverlayView(Context context, AttributeSet attrs, int layoutResId) {
        super(context, attrs);
        inflate(context, layoutResId, this);
    }

    /**
     * Makes the view visible, fading it in
     */
    protected void appear() {
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(FADE_DURATION).start();
        }
    }

    /**
     * Hides the view at once
     */
    protected void disappear() {
        animate().cancel();
        setAlpha(1f);
        setVisibility(GONE);
    }
}
