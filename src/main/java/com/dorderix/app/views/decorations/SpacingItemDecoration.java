/*
 * Adds fixed offsets around RecyclerView items: the same horizontal gap on both sides and a bottom
 * gap on every item. Only the item at adapter position 0 also gets a top gap.
 */
package com.dorderix.app.views.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int topSpacing;
    private final int bottomSpacing;

    public SpacingItemDecoration(int spacing, int topSpacing) {
        this(spacing, topSpacing, 0);
    }

    public SpacingItemDecoration(int spacing, int topSpacing, int bottomSpacing) {
        this.horizontalSpacing = spacing;
        this.topSpacing = topSpacing;
        // A bottom of 0 falls back to the horizontal spacing. For example, (16, 8) gives bottom
        // 16, while (16, 8, 4) gives bottom 4.
        this.bottomSpacing = bottomSpacing != 0 ? bottomSpacing : spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
            .State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Other items keep the top offset set by super.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topSpacing;
        }

        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;

        outRect.bottom = bottomSpacing;
        outRect.set(outRect.left, outRect.top, outRect.right, outRect.bottom);
    }
}
