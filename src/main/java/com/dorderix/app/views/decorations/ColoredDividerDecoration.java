/*
 * Draws a color-tinted divider below each visible RecyclerView child and can reserve space under
 * items. The constructor loads a divider drawable and recolors it, and onDrawOver paints it at
 * each child's bottom edge. getItemOffsets only changes the bottom offset when a nonzero height
 * was given. The drawn height and the reserved height come from different sources.
 */
package com.dorderix.app.views.decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.ecommerce.R;

public class ColoredDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerHeight;

    public ColoredDividerDecoration(Context context, @ColorRes int dividerColor, int height) {
        // On API 21 and later the theme-aware getDrawable overload is used, and the older one
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = context.getResources().getDrawable(R.drawable.drawable_recycler_view_divider,
                    context.getTheme());
        } else {
            divider = context.getResources().getDrawable(R.drawable.drawable_recycler_view_divider);
        }

        final int color = context.getResources().getColor(dividerColor);

        // mutate gives this drawable its own state, so setColor does not recolor other drawables
        // loaded from the same resource. The cast requires that resource to be a GradientDrawable,
        // such as a shape.
        divider = divider.mutate();
        ((GradientDrawable) divider).setColor(color);
        dividerHeight = height;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider is placed under the child's bottom margin, and its height is the
            // drawable's intrinsic height, not dividerHeight. For example, bottom 200, margin 8
            // and an intrinsic height of 2 give 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A height of 0 keeps the offsets from super. Otherwise only the bottom is set to
        // dividerHeight.
        if (dividerHeight != 0) {
            outRect.set(outRect.left, outRect.top, outRect.right, dividerHeight);
        }
    }
}
