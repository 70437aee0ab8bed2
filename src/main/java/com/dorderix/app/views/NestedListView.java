/*
 * Lets a list sit inside another scrolling view: unless its height is fixed, it reports the summed
 * height of its rows instead of one screen's worth. The view registers itself as its own scroll
 * and touch listener. When the adapter holds more than 99 rows and scrollState equals the fling
 * constant, those callbacks shift the content by one pixel, down on scroll and up on touch.
 * onTouch returns false, so the list still handles each touch itself.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {
    private int scrollState = -1;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getAdapter() != null && getAdapter().getCount() > 99) {
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                scrollBy(0, -1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            size = getMeasuredHeight();
        } else {
            ListAdapter adapter = getAdapter();
            int totalHeight = 0;
            if (adapter == null || adapter.isEmpty()) {
                totalHeight = 0;
            } else {
                int i = 0;
                // At most the first 99 rows are measured, each from a fresh view, so a very long
                // adapter yields a capped height.
                for (; i < adapter.getCount(); i++) {
                    if (i >= 99) {
                        break;
                    }
                    View mView = adapter.getView(i, null, this);
                    // Row views that are ViewGroups get wrap-content list params, so they measure
                    // to their own content.
                    if (mView instanceof ViewGroup) {
                        LayoutParams layoutParams = new LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        mView.setLayoutParams(layoutParams);
                    }
                    mView.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += mView.getMeasuredHeight();
                }
                // One divider per measured item
                totalHeight += getDividerHeight() * i;
            }
            // Example: three 50 px rows and a 2 px divider give 150 + 3 * 2 = 156 px. Under
            // AT_MOST 120 the limit of 120 is kept. Under AT_MOST 200 or UNSPECIFIED the height is
            // 156.
            if (mode == MeasureSpec.AT_MOST && totalHeight > size) {
                size = ((size>totalHeight)? totalHeight : size);
            } else {
                size = totalHeight;
            }
        }
        setMeasuredDimension(getMeasuredWidth(), size);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getAdapter() != null && getAdapter().getCount() > 99) {
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                scrollBy(0, 1);
            }
        }
        return false;
    }
}
