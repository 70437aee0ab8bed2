/*
 * Scroll view that reports each scroll change to one optional listener as a change in position,
 * not as the new position.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private OnScrollChangedListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes deltas, not absolute offsets: moving from top 100 to top 130 reports
            // onScrolled(0, 30).
            scrollListener.onScrolled(l - oldl, t - oldt);
        }
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        scrollListener = l;
    }

    public interface OnScrollChangedListener {

        public void onScrolled(int l, int t);
    }
}
